// Stand-in for the QQ SDK (com.tencent.tauth / com.tencent.connect, not served by any registry): it
// hands each request to the QQ app as an activity for result and reads QQ's answer back.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Tencent {
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    /** What the QQ app puts in its answer: the JSON it returns, or an error code and message. */
    public static final String KEY_RESPONSE = "key_response";
    public static final String KEY_ERROR_CODE = "key_error_code";
    public static final String KEY_ERROR_MSG = "key_error_msg";
    private static final Map<String, Tencent> instances = new HashMap<>();
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    /** One instance an app id, so the session lasts between calls; null without an app id. */
    public static synchronized Tencent createInstance(String appId, Context context) {
        if (TextUtils.isEmpty(appId) || context == null) {
            return null;
        }
        if (!instances.containsKey(appId)) {
            instances.put(appId, new Tencent(appId));
        }
        return instances.get(appId);
    }

    public boolean isSessionValid() {
        // Expiry isn't checked in this stub, unlike the QQ SDK, where an expired token also ends
        // the session.
        return token.getAccessToken() != null && token.getOpenId() != null;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("client_id", token.getAppId());
        params.putString("scope", scope);
        return startQQ(activity, "login", params, REQUEST_LOGIN, listener);
    }

    public void logout(Context context) {
        token.setOpenId(null);
        token.setAccessToken(null, null);
    }

    public QQToken getQQToken() {
        return token;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        startQQ(activity, "shareToQQ", params, REQUEST_QQ_SHARE, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        startQQ(activity, "shareToQzone", params, REQUEST_QZONE_SHARE, listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        startQQ(activity, "publishToQzone", params, REQUEST_QZONE_SHARE, listener);
    }

    private static int startQQ(Activity activity, String action, Bundle params, int requestCode, IUiListener listener) {
        Intent intent = new Intent("com.tencent.mobileqq." + action).setPackage("com.tencent.mobileqq").putExtras(params);
        try {
            activity.startActivityForResult(intent, requestCode);
            return 0;
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-6, "QQ is not installed", e.toString()));
            return -1;
        }
    }

    /** QQ's answer to one of these requests as onComplete, onCancel or onError; false for others. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            listener.onCancel();
        } else if (data.getIntExtra(KEY_ERROR_CODE, 0) != 0) {
            listener.onError(new UiError(data.getIntExtra(KEY_ERROR_CODE, 0), data.getStringExtra(KEY_ERROR_MSG), null));
        } else {
            try {
                listener.onComplete(new JSONObject(data.getStringExtra(KEY_RESPONSE)));
            } catch (Exception e) {
                listener.onError(new UiError(-4, "bad response", e.toString()));
            }
        }
        return true;
    }
}
