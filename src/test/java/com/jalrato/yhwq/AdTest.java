/*
 * Checks the ad flows that Unity starts through MainActivity: SDK init, the splash and
 * reward-video activities, and the audio-focus setting. Each test takes the activity MainActivity
 * requested through startRequested. It then moves the main looper's clock with wait so the timed
 * dismissal can fire, and reads back Unity messages, toasts and logs.
 */
package com.jalrato.yhwq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.core.os_2;
import com.bytedance.sdk.openadsdk.p.b;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Ads through the ad SDK stand-in, whose placeholder is dismissed after three seconds. */
public class AdTest extends BridgeTest {
    /**
     * Advances the main looper's clock by millis and runs every task due by then, so timers fire
     * without real waiting.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the activity that MainActivity asked for, as Android would. */
    private <T extends Activity> ActivityController<T> startRequested(Class<T> type) {
        // nextStarted consumes the intent, so each request can be taken only once.
        Intent intent = nextStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start and resume with the same intent.
        return Robolectric.buildActivity(type, intent).setup();
    }

    @Test
    public void initFailsOnlyWithoutAnAppId() {
        activity.InitAD("app1", "oaid");
        activity.InitAD("", "oaid");
        // Both init results go to the log under the "YHWQ" tag; the empty app id fails with code
        // -1.
        String logs = ShadowLog.getLogsForTag("YHWQ").toString();
        assertTrue(logs.contains("initAMPSSDK successCallback"));
        assertTrue(logs.contains("failCallback ampsError : AMPSError{code=-1, message=appId is empty}"));
    }

    @Test
    public void splashReportsItsTimeAndReturnsToTheGameWhenDismissed() {
        activity.ShowSplashAD("space1");
        ActivityController<AMPSSplashActivity> splash = startRequested(AMPSSplashActivity.class);
        String shown = sent().get(sent().size() - 1);
        assertTrue(shown.startsWith("AndroidBridge.OnSplashADShow("));
        // The message has no other digits, so stripping non-digits leaves only the elapsed time.
        long elapsed = Long.parseLong(shown.replaceAll("\\D", ""));
        assertTrue(elapsed >= 0 && elapsed < 60000);
        // After the 3000 ms dismissal, the splash opens MainActivity and finishes.
        wait(3000);
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void splashDismissedInTheBackgroundWaitsForResume() {
        activity.ShowSplashAD("space1");
        ActivityController<AMPSSplashActivity> splash = startRequested(AMPSSplashActivity.class).pause();
        wait(3000);
        // While the splash is paused, the dismissal starts nothing; only the resume triggers the
        // return.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        splash.resume();
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void splashWithoutASpaceIdLeavesAtOnce() {
        activity.ShowSplashAD("");
        AMPSSplashActivity splash = startRequested(AMPSSplashActivity.class).get();
        assertEquals("request fail ", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        // A failed load never reports a show.
        assertFalse(sent().toString().contains("OnSplashADShow"));
    }

    @Test
    public void rewardVideoGrantsTheRewardThenFinishes() {
        activity.ShowRewardAD("reward1");
        AMPSRewardVideoActivity reward = startRequested(AMPSRewardVideoActivity.class).get();
        // The video is still up before the clock moves.
        assertFalse(reward.isFinishing());
        wait(3000);
        assertEquals("AndroidBridge.OnRewardADArrived(reward1)", sent().get(sent().size() - 1));
        assertTrue(reward.isFinishing());
    }

    @Test
    public void audioFocusIsRequestedAndAbandonedWhenTheSettingIsOn() {
        ShadowAudioManager audio = shadowOf((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE));
        os_2.init(RuntimeEnvironment.getApplication(), false);
        assertEquals(-1, new b().b());
        assertNull(audio.getLastAudioFocusRequest());

        os_2.init(RuntimeEnvironment.getApplication(), true);
        b focus = new b();
        assertEquals(AudioManager.AUDIOFOCUS_REQUEST_GRANTED, focus.b());
        ShadowAudioManager.AudioFocusRequest request = audio.getLastAudioFocusRequest();
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, request.durationHint);
        focus.c();
        // assertSame checks that the abandoned request is the very object that was requested, not
        // just an equal one.
        assertSame(request.audioFocusRequest, audio.getLastAbandonedAudioFocusRequest());
    }
}
