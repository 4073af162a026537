/*
 * Base for the Robolectric tests. Before each test it launches MainActivity with launchIntent,
 * which subclasses override to add extras, and keeps controller and activity for them. sent, idle
 * and nextStarted read back what the code under test did.
 */
package com.jalrato.yhwq;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Launches MainActivity as the Android host does and reads what Unity was sent. */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void launch() throws Exception {
        // FileProvider keeps its roots in a static cache, but Robolectric gives each test new folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, hence setAccessible. Without the clear, FileProvider would keep the
        // previous test's roots.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        controller = Robolectric.buildActivity(MainActivity.class, launchIntent()).setup();
        activity = controller.get();
    }

    protected Intent launchIntent() {
        return new Intent();
    }

    /** Every UnitySendMessage so far, as "GameObject.Method(message)". */
    protected static List<String> sent() {
        // A fresh list on each call, so callers can compare sizes before and after an action.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Intent nextStarted() {
        // Robolectric removes the intent it returns, so the next call gives the following intent
        // or null.
        return shadowOf(activity).getNextStartedActivity();
    }
}
