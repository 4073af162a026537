/*
 * Starts QQ login through the shared QQTool.mTencent instance. Without a valid session it logs in
 * for "all" scopes; otherwise it fetches user info straight away. Results reach QQTool's
 * listeners.
 */
package com.jalrato.yhwq.qq;

import com.jalrato.yhwq.MainActivity;
import com.tencent.connect.UserInfo;

import org.json.JSONObject;

public class QQLogin {

    public static JSONObject loginInfo;

    public static void LoginQQ(){
        if (!QQTool.mTencent.isSessionValid()) {
            QQTool.mTencent.login(MainActivity.toolActivity, "all",  QQTool.mQQLoginBaseUiListener);
        }else{
            getUserInfo();
        }
    }

    public static void Logout(){
        QQTool.mTencent.logout(MainActivity.toolActivity);
    }

    public static void getUserInfo() {
        // The user-info request uses the token of the current session.
        UserInfo userInfo = new UserInfo(MainActivity.toolActivity, QQTool.mTencent.getQQToken());
        userInfo.getUserInfo(QQTool.mQQUserInfoBaseUiListener);
    }
}
