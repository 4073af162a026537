// Stand-in for the QQ SDK (com.tencent.tauth / com.tencent.connect, not served by any registry): it
// hands each request to the QQ app as an activity for result and reads QQ's answer back.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /** QQ's profile server isn't here: the answer comes from the token it was given. */
    public void getUserInfo(IUiListener listener) {
        if (token.getAccessToken() == null || token.getOpenId() == null) {
            listener.onError(new UiError(100030, "token is invalid", null));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0).put("openid", token.getOpenId()));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, "bad response", e.toString()));
        }
    }
}
