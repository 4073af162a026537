// Stand-in for the ad SDK's log helper (com.bytedance.sdk, not served by any registry).
package com.bytedance.sdk.component.utils;

import android.util.Log;

public class yx {
    public static void b(String message) {
        Log.d("yx", message);
    }
}
