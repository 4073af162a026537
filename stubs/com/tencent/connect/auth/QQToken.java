// Stand-in for the QQ SDK (com.tencent.tauth / com.tencent.connect, not served by any registry): it
// hands each request to the QQ app as an activity for result and reads QQ's answer back.
package com.tencent.connect.auth;

public class QQToken {
    private final String appId;
    private String openId;
    private String accessToken;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        // expiresIn is ignored in this stub, whereas the QQ SDK keeps it as the token's expiry.
        this.accessToken = accessToken;
    }
}
