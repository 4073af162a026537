/*
 * Logging and toast helpers that use the single tag "yhwq". The toast needs the activity kept in
 * MainActivity.toolActivity.
 */
package com.jalrato.yhwq.uikit;

import android.util.Log;
import android.widget.Toast;

import com.jalrato.yhwq.MainActivity;

public class LogHelper {
    private static final String TAG = "yhwq";

    /** Unity calls from its own thread, so the toast is posted to the UI thread. */
    public static void showToast(final String message) {
        Log.d(TAG, message);
        // Throws NullPointerException if MainActivity.toolActivity has not been set yet.
        MainActivity.toolActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.toolActivity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showLogError(String message) {
        Log.e(TAG, message);
    }
}
