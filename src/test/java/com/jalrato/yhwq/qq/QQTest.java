/*
 * Calls QQSDK as Unity would and answers QQ's started screens with activity results. Each answer
 * is delivered to the intent QQ was handed. The tests check both the extras QQ received and the
 * callback text sent back. Before each test QQTool is registered and its session logged out, so
 * login always begins without a valid session.
 */
package com.jalrato.yhwq.qq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalrato.yhwq.BridgeTest;
import com.jalrato.yhwq.QQSDK;
import com.jalrato.yhwq.uikit.Constants;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** QQ jobs as Unity calls them; QQ's answers come back through MainActivity.onActivityResult. */
public class QQTest extends BridgeTest {
    /**
     * The login answer QQ returns. The callback embeds it, and QQLogin.loginInfo keeps it.
     */
    private static final String LOGIN = "{\"openid\":\"OID\",\"access_token\":\"TOK\",\"expires_in\":\"7776000\"}";
    /**
     * JUnit makes a new test instance per test, so each test gets its own QQSDK.
     */
    private final QQSDK qq = new QQSDK();

    @Before
    public void noSession() {
        QQTool.RegisterToQQ(activity, Constants.QQ_APP_ID);
        // Without this logout, a session left over from an earlier login would let QQLogin skip
        // QQ's screen.
        QQTool.mTencent.logout(activity);
    }

    /** The request QQ was handed, answered with resultCode and the given extras. */
    private Bundle qqAnswers(int resultCode, String key, Object value) {
        // Throws NullPointerException if nothing was started for a result. Integer values are
        // error codes and get the error message "failed" beside them; other values go in as
        // strings, and null leaves an empty extra.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent answer = new Intent();
        if (value instanceof Integer) {
            answer.putExtra(key, (Integer) value).putExtra(Tencent.KEY_ERROR_MSG, "failed");
        } else {
            answer.putExtra(key, (String) value);
        }
        shadowOf(activity).receiveResult(request, resultCode, answer);
        return request.getExtras();
    }

    /**
     * Fails with an index error when nothing has been sent yet.
     */
    private static String last() {
        return sent().get(sent().size() - 1);
    }

    @Test
    public void loginSendsLoginAndUserInfoAndKeepsTheSession() throws Exception {
        qq.QQLogin();
        assertEquals("all", qqAnswers(Activity.RESULT_OK, Tencent.KEY_RESPONSE, LOGIN).getString("scope"));
        // The callback wraps the login answer and a user-info object under one result 0.
        String both = "{\"result\":0,\"loginInfo\":" + LOGIN + ",\"userInfo\":{\"ret\":0,\"openid\":\"OID\"}}";
        assertEquals("AndroidBridge.QQLoginCallback(" + both + ")", last());
        assertEquals("TOK", QQLogin.loginInfo.getString("access_token"));
        assertEquals("QQ注册成功", ShadowToast.getTextOfLatestToast());

        // With the session now valid, a second login starts no QQ screen but still sends the same
        // callback, so it appears twice.
        qq.QQLogin();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(2, sent().stream().filter(m -> m.equals("AndroidBridge.QQLoginCallback(" + both + ")")).count());

        // Logging out invalidates the session, so the next login starts REQUEST_LOGIN again.
        qq.QQLoginout();
        assertFalse(QQTool.mTencent.isSessionValid());
        qq.QQLogin();
        assertEquals(Tencent.REQUEST_LOGIN, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void cancelAndErrorReachUnity() {
        qq.QQLogin();
        // A cancelled login sends -2.
        qqAnswers(Activity.RESULT_CANCELED, Tencent.KEY_RESPONSE, null);
        assertEquals("AndroidBridge.QQLoginCallback({\"result\":-2})", last());
        qq.QQLogin();
        // Error code 110 with message "failed" gives result -1 and the error "110;failed".
        qqAnswers(Activity.RESULT_OK, Tencent.KEY_ERROR_CODE, 110);
        assertEquals("AndroidBridge.QQLoginCallback({\"result\":-1,\"error\":\"110;failed\"})", last());
        // The camera's answer also reaches QQTool, and is not QQ's.
        activity._OpenCamera("Camera", "OnPhoto", "/sdcard/a.jpg", 512, 200);
        qqAnswers(Activity.RESULT_OK, Tencent.KEY_RESPONSE, LOGIN);
        // No third callback shows that QQ's login handler ignored the camera's answer.
        assertEquals(2, sent().size());
    }

    @Test
    public void sharesHandQQTheirBundleAndReportTheOutcome() {
        qq.QQShareImageToQQ("/sdcard/board.png", "yhwq");
        Bundle image = qqAnswers(Activity.RESULT_OK, Tencent.KEY_RESPONSE, "{\"ret\":0}");
        // The image share to QQ uses req_type 5 and the local path as imageLocalUrl.
        assertEquals(5, image.getInt("req_type"));
        assertEquals("/sdcard/board.png", image.getString("imageLocalUrl"));
        assertEquals("AndroidBridge.QQShareCallback({\"result\":0,\"response\":{\"ret\":0}})", last());

        qq.QQShareUrlToQQ("Title", "Sub", "https://example.org/game", "https://example.org/icon.png", "yhwq");
        Bundle url = qqAnswers(Activity.RESULT_CANCELED, Tencent.KEY_RESPONSE, null);
        // The URL share uses req_type 1 and puts the link in targetUrl; cancelling it sends -2.
        assertEquals(1, url.getInt("req_type"));
        assertEquals("https://example.org/game", url.getString("targetUrl"));
        assertEquals("AndroidBridge.QQShareCallback({\"result\":-2})", last());

        qq.QQShareUrlToQZONE("Title", "Sub", "https://example.org/game", "https://example.org/icon.png");
        Bundle qzoneUrl = qqAnswers(Activity.RESULT_OK, Tencent.KEY_ERROR_CODE, 7);
        // The QZone URL share sends its icon as a one-item imageUrl list. Error 7 reports as
        // "7;failed".
        assertEquals(Arrays.asList("https://example.org/icon.png"), qzoneUrl.getStringArrayList("imageUrl"));
        assertEquals("AndroidBridge.QQShareCallback({\"result\":-1,\"error\":\"7;failed\"})", last());

        qq.QQShareImageToQZONE("/sdcard/board.png", "yhwq");
        Bundle qzoneImage = qqAnswers(Activity.RESULT_OK, Tencent.KEY_RESPONSE, "{\"ret\":0}");
        // The QZone image share uses req_type 3, with the text as summary and the path in
        // imageUrl. Its answer is the fourth message.
        assertEquals(3, qzoneImage.getInt("req_type"));
        assertEquals("yhwq", qzoneImage.getString("summary"));
        assertEquals(Arrays.asList("/sdcard/board.png"), qzoneImage.getStringArrayList("imageUrl"));
        assertEquals(4, sent().size());
    }
}
