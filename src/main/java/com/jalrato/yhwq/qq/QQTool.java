/*
 * Bridges the QQ SDK to Unity through static state. RegisterToQQ must run first, since every
 * listener works on mTencent. QQ's activity results come in through onActivityResult, which picks
 * the login or the share listener. A login answer is kept in QQLogin.loginInfo and followed by a
 * user-info request, and the user-info listener then sends both together. Every message is built
 * by send, so all callbacks share one JSON form.
 */
package com.jalrato.yhwq.qq;

import android.app.Activity;
import android.content.Intent;

import com.jalrato.yhwq.uikit.Constants;
import com.jalrato.yhwq.uikit.LogHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the QQ SDK instance and the listeners of its answers. Login and user info reach Unity as
 * QQLoginCallback, shares as QQShareCallback: JSON with "result" 0 (done), -2 (cancelled) or -1
 * (error, with "error").
 */
public class QQTool {
    public static Tencent mTencent;

    public static boolean RegisterToQQ(Activity activity, String appId) {
        mTencent = Tencent.createInstance(appId, activity);
        // False when the SDK hands back no instance; mTencent is then null.
        return mTencent != null;
    }

    /** QQ's answer goes to the SDK with the listener of the request it answers. */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code other than REQUEST_LOGIN goes to the share listener.
        IUiListener listener = requestCode == Tencent.REQUEST_LOGIN ? mQQLoginBaseUiListener : mQQShareBaseUiListener;
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

    /** Keeps the login answer, hands its open id and token to the SDK, then fetches the user info. */
    public static IUiListener mQQLoginBaseUiListener = new BaseUiListener(Constants.QQLoginCallback) {
        @Override
        public void onComplete(Object response) {
            // A missing "openid", "access_token" or "expires_in" throws JSONException and becomes
            // error -4, so Unity gets {"result":-1,"error":"-4;bad login answer"}.
            try {
                JSONObject loginInfo = (JSONObject) response;
                mTencent.setOpenId(loginInfo.getString("openid"));
                mTencent.setAccessToken(loginInfo.getString("access_token"), loginInfo.getString("expires_in"));
                QQLogin.loginInfo = loginInfo;
                QQLogin.getUserInfo();
            } catch (JSONException e) {
                onError(new UiError(-4, "bad login answer", e.toString()));
            }
        }
    };

    /** Sends Unity the login and the user info together. */
    public static IUiListener mQQUserInfoBaseUiListener = new BaseUiListener(Constants.QQLoginCallback) {
        @Override
        public void onComplete(Object response) {
            // loginInfo is the JSON kept at login, and response is put as the SDK passed it.
            send(callback, 0, "loginInfo", QQLogin.loginInfo, "userInfo", response);
        }
    };

    public static IUiListener mQQShareBaseUiListener = new BaseUiListener(Constants.QQShareCallback) {
        @Override
        public void onComplete(Object response) {
            send(callback, 0, "response", response);
        }
    };

    private abstract static class BaseUiListener implements IUiListener {
        final String callback;

        /**
         * callback is the Unity method name that every answer of this listener goes to.
         */
        BaseUiListener(String callback) {
            this.callback = callback;
        }

        @Override
        public void onError(UiError error) {
            LogHelper.showLogError("QQ " + callback + " error: " + error.errorCode + " " + error.errorMessage);
            send(callback, -1, "error", error.errorCode + ";" + error.errorMessage);
        }

        @Override
        public void onCancel() {
            send(callback, -2);
        }
    }

    /** Sends {"result": result} with the given name-value pairs. */
    private static void send(String callback, int result, Object... pairs) {
        try {
            JSONObject json = new JSONObject().put("result", result);
            for (int i = 0; i < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
            UnityPlayer.UnitySendMessage(Constants.GameObjectName, callback, json.toString());
        } catch (JSONException e) {
            // A JSON failure is rethrown unchecked, so Unity gets no message at all.
            throw new RuntimeException(e);
        }
    }
}
