// Stand-in for the ad SDK core (com.bytedance.sdk, not served by any registry): what its own start
// would give, it takes through init.
package com.bytedance.sdk.openadsdk.core;

import android.content.Context;

public class os_2 {
    private static Context context;
    private static final os_2 settings = new os_2();
    private boolean audioFocus;

    /** The ad SDK's start: the application context and whether audio focus is handled. */
    public static void init(Context appContext, boolean audioFocusEnabled) {
        context = appContext;
        settings.audioFocus = audioFocusEnabled;
    }

    public static Context getContext() {
        return context;
    }

    public static os_2 c() {
        return settings;
    }

    /** Whether audio focus handling is on. */
    public boolean l() {
        return audioFocus;
    }
}
