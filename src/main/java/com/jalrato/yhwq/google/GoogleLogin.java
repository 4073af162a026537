/*
 * Runs Google Sign-In for a Unity game and reports the outcome back to Unity as JSON. googleLogin
 * builds the sign-in client on first use (asking for email and an ID token), signs out, and opens
 * the account picker from MainActivity.toolActivity. The activity's result Intent is handed to
 * CallBack, which reads the account id and ID token. Success and failure both go to the same Unity
 * method, told apart by a "result" of "0" or "100". The only shared state is the one client, kept
 * in a lazily created singleton.
 */
package com.jalrato.yhwq.google;

import android.content.Intent;
import android.util.Log;

import com.jalrato.yhwq.MainActivity;
import com.jalrato.yhwq.uikit.Constants;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleLogin {
    private static GoogleLogin instance;
    //定义了一个GoogleSignInClient类变量
    private GoogleSignInClient mGoogleSignInClient = null;

    public static GoogleLogin getInstance() {
        if (instance == null) {
            instance = new GoogleLogin();
        }
        return instance;
    }

    //初始化
    public void initGoogleLogin(){
        // The client is built once, so GG_APP_ID is read only on the first call; later calls reuse
        // the same client and its options.
        if (mGoogleSignInClient == null){
            Log.e("GoogleSignIn", "GG_APP_ID:" + Constants.GG_APP_ID);
            // 默认的GoogleSignInOptions设置，这里设置了请求用户邮箱权限和ID Token
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(Constants.GG_APP_ID)
                    .requestEmail()
                    .build();

            // 获取GoogleSignInClient实例
            mGoogleSignInClient = GoogleSignIn.getClient(MainActivity.toolActivity, gso);
        }
    }

    public void googleLogin() {
        //初始化
        initGoogleLogin();
        //登陆前先退出，是为了每次都让用户选择账号
        mGoogleSignInClient.signOut();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The outcome comes back as an activity result tagged RC_SIGN_IN, and CallBack expects
        // that result's Intent.
        MainActivity.toolActivity.startActivityForResult(signInIntent, MainActivity.RC_SIGN_IN);
    }

    public void CallBack(Intent data){
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            // 获取登录成功后的账号信息
            GoogleSignInAccount account = task.getResult(ApiException.class);
            // A null account sends nothing to Unity.
            if (account != null) {
                // 获取用户唯一标识
                String userId = account.getId();
                // 授权服务器使用该token来验证用户身份
                String authToken = account.getIdToken();

                // 打印用户信息到日志，或进行其他操作
                Log.d("GoogleSignIn", "userID: " + userId);
                // Logs only whether a token arrived, never the token itself.
                Log.d("GoogleSignIn", "ID Token received: " + (authToken != null));

                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("result", "0");
                    jsonObject.put("userID", userId);
                    // If the token is null, JSONObject.put removes the key, so the message then
                    // has no "idToken" field.
                    jsonObject.put("idToken", authToken);
                    UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.GoogleLoginCallback, jsonObject.toString());
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        } catch (ApiException e) {
            // 登录失败，打印异常信息到日志
            // The ApiException status code indicates the detailed failure reason.
            Log.e("GoogleSignIn", "Sign-in failed, code=" + e.getStatusCode());
            try {
                JSONObject jsonObject = new JSONObject();
                // "100" marks failure; the status code is carried only inside the "error" text.
                jsonObject.put("result", "100");
                jsonObject.put("error", "Sign-in failed, code=" + e.getStatusCode());
                UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.GoogleLoginCallback, jsonObject.toString());
            } catch (JSONException t) {
                throw new RuntimeException(t);
            }
        }
    }
}
