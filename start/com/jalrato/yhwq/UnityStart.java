/*
 * Runs the app's MainActivity under Robolectric and drives it from system properties, one call at
 * a time. start builds the launch intent and sets up the activity. For each call it picks a target
 * and hands the remaining words to call, which finds a method by reflection and converts each
 * word. It runs settle after every step, and settle is the only place where time passes and output
 * is printed. The two counters persist between settle passes, so each message and toast is printed
 * once.
 */
package com.jalrato.yhwq;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.jalrato.yhwq.google.GoogleLogin;
import com.jalrato.yhwq.google.GooglePay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

/**
 * The start, not a test: it does Unity's part with Robolectric as the Android host. It launches
 * MainActivity (with -Dextra=key=value as its intent's extra), then makes the calls in -Dcalls,
 * separated by ';', as AndroidJavaObject.Call does: "Class.method arg ..." on the activity, on a new
 * QQSDK or WeChatSDK, or on GoogleLogin.getInstance() or GooglePay.getInstance(), each argument
 * converted to the method's parameter type. It prints what Unity is sent, the toasts and the
 * activities started, and starts this app's own activities as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityStart {
    private ActivityController<MainActivity> main;
    /**
     * Index of the next "Unity" log entry to print. It only grows, so every message is printed
     * exactly once across all settle passes.
     */
    private int messagesShown;
    /**
     * Number of toasts seen so far. Only the latest toast's text is printed, so if two toasts
     * appear in one pass only the second is printed.
     */
    private int toastsShown;

    @Test
    public void start() throws Exception {
        Intent launch = new Intent();
        // The limit of 2 keeps any further '=' in the value: "a=b=c" gives key "a" and value
        // "b=c". With no property, the split gives one element and no extra is set.
        String[] extra = System.getProperty("extra", "").split("=", 2);
        if (extra.length == 2) {
            launch.putExtra(extra[0], extra[1]);
        }
        main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        settle();
        for (String call : System.getProperty("calls", "").split(";")) {
            String[] words = call.trim().split("\\s+");
            // An empty property or a stray ';' leaves an empty first word, which is skipped.
            if (words[0].isEmpty()) {
                continue;
            }
            System.out.println("> " + call.trim());
            // The limit of 2 splits only at the first dot, so "GooglePay.buy" gives ["GooglePay",
            // "buy"]. A first word with no dot has no name[1], and the call throws.
            String[] name = words[0].split("\\.", 2);
            // Any class name other than the first four falls through to GooglePay. QQSDK and
            // WeChatSDK are created anew for each call, so their fields don't carry over; the
            // activity and the singletons do.
            Object target = name[0].equals("MainActivity") ? main.get() : name[0].equals("QQSDK") ? new QQSDK()
                    : name[0].equals("WeChatSDK") ? new WeChatSDK() : name[0].equals("GoogleLogin") ? GoogleLogin.getInstance()
                    : GooglePay.getInstance();
            // Arguments are the words after the first, so no argument can contain whitespace.
            Object result = call(target, name[1], Arrays.copyOfRange(words, 1, words.length));
            if (result != null) {
                System.out.println("  returned: " + result);
            }
            settle();
        }
    }

    /**
     * Takes the first public method, inherited ones included, whose name and argument count match;
     * if two overloads match, the order from getMethods decides. Numbers that don't parse throw
     * NumberFormatException. Boolean.valueOf gives false for anything but "true" in any case. Any
     * other parameter type is handed the raw String.
     */
    private static Object call(Object target, String name, String[] args) throws Exception {
        for (Method method : target.getClass().getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != args.length) {
                continue;
            }
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                Class<?> type = method.getParameterTypes()[i];
                values[i] = type == int.class ? Integer.valueOf(args[i]) : type == long.class ? Long.valueOf(args[i])
                        : type == boolean.class ? Boolean.valueOf(args[i]) : type == float.class ? Float.valueOf(args[i])
                        : type == byte[].class ? args[i].getBytes(StandardCharsets.UTF_8) : args[i];
            }
            return method.invoke(target, values);
        }
        throw new NoSuchMethodException(target.getClass().getSimpleName() + "." + name + " with " + args.length + " arguments");
    }

    /** Lets threads and timers run, prints what happened, and starts the app's own activities. */
    private void settle() throws Exception {
        // Starts as true so that at least one pass runs. Passes repeat while the last one launched
        // another of the app's activities, whose own start may log, toast or start more.
        boolean launched = true;
        while (launched) {
            // Real time lets threads outside the main looper finish; idleFor then advances
            // Robolectric's clock 4 s, running main-looper tasks that fall due by then.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            for (; messagesShown < ShadowLog.getLogsForTag("Unity").size(); messagesShown++) {
                System.out.println("  Unity <- " + ShadowLog.getLogsForTag("Unity").get(messagesShown).msg);
            }
            if (ShadowToast.shownToastCount() > toastsShown) {
                toastsShown = ShadowToast.shownToastCount();
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            launched = false;
            // Drains every activity start recorded since the last pass.
            for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                System.out.println("  started: " + started.toUri(0));
                ComponentName component = started.getComponent();
                // Intents without a component, such as the QQ stub's action-and-package intent,
                // and classes outside the package are only printed. The prefix test also matches
                // subpackages.
                if (component == null || !component.getClassName().startsWith(MainActivity.class.getPackage().getName())) {
                    continue;
                }
                if (component.getClassName().equals(MainActivity.class.getName())) {
                    // MainActivity receives the intent in its running instance, and this does not
                    // trigger another pass.
                    main.newIntent(started);
                } else {
                    // Each other activity is set up fresh here and is never finished or destroyed.
                    Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), started).setup();
                    launched = true;
                }
            }
        }
    }
}
