/*
 * Runs WeChat sign-in in three stages. OpenWechatLogin asks WeChat for authorization, GetOpenId
 * exchanges the code for an access token and openid, and the token reply then starts a second
 * request for the user's profile. Both HTTP calls go through SendGet, an AsyncTask whose type
 * decides how the reply is handled on the main thread. The token is kept in
 * WechatTool.access_token between the two replies. The final profile JSON, or the raw reply on any
 * failure, goes to Unity through UnitySendMessage.
 */
package com.jalrato.yhwq.wechat;

import android.os.AsyncTask;

import com.jalrato.yhwq.uikit.Constants;
import com.jalrato.yhwq.uikit.LogHelper;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

public class WechatLogin
{
    /*******************************************************************************
    第一步：授权获取OpenId  登录申请
    *******************************************************************************/
    public  static  boolean OpenWechatLogin()
    {
        try
        {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk";
            // The authorization code is not returned here; the caller must pass it on to
            // GetOpenId.
            WechatTool.m_WxApi.sendReq(req);
            LogHelper.showLogError("Login: 微信发起登录申请");
            return true;
        }
        catch(Exception e)
        {
            LogHelper.showLogError("Login: 微信登录申请失败");
            return  false;
        }
    }


    /*******************************************************************************
    第二步：获取OpenId命令
    *******************************************************************************/
    public  static  boolean GetOpenId(String wxCode)
    {
        try
        {
            String url= "https://api.weixin.qq.com/sns/oauth2/access_token";//access_token接口
            // For a code of abc the query becomes
            // appid=…&secret=…&code=abc&grant_type=authorization_code, with the app id and secret
            // taken from Constants.
            String param = "appid=" + Constants.WX_APP_ID + "&secret=" + Constants.WX_APP_SECRET + "&code=" + wxCode + "&grant_type=authorization_code";
            //向微信服务器发送命令,获取AccessToken,下面凭借AccessToken和OpenId去获取用户信息
            SendGet(url,param,1);
            LogHelper.showLogError("Login: 获取微信登录授权口令");
            // True is returned as soon as the task is queued, so it does not show whether the
            // token exchange worked; that result reaches Unity later.
            return  true;
        }
        catch(Exception e)
        {
            LogHelper.showLogError("Login: 获取微信登录授权口令失败");
            return  false;
        }
    }


    /*******************************************************************************
    第三步：获取用户信息
    *******************************************************************************/
    private  static void GetUserInfo(String WxAccessToken, String WxOpenId)
    {
        // Called only from the type 1 reply handler, with the token and openid it has just parsed;
        // type 2 sends the reply on to Unity.
        String url= "https://api.weixin.qq.com/sns/userinfo";
        String param = "access_token=" + WxAccessToken + "&openid=" + WxOpenId;
        SendGet(url,param,2);
    }

    /*******************************************************************************
    发送GET请求：type 1 处理AccessToken，type 2 处理用户信息
    *******************************************************************************/
    private   static  void SendGet(String url, String param, int type)
    {
        // The network read runs in doInBackground, off the main thread, and the parsing runs in
        // onPostExecute on it; url, param and type are captured from the enclosing call.
        new AsyncTask<Object, Object, String>()
        {
            @Override
            protected String doInBackground(Object... params)
            {
                StringBuilder result = new StringBuilder();
                BufferedReader in = null;
                try
                {
                    String urlNameString = url + "?" + param;
                    URL realUrl = new URL(urlNameString);

                    //打开和URL之间的连接
                    URLConnection connection = realUrl.openConnection();
                    // 设置通用的请求属性
                    connection.setRequestProperty("accept", "*/*");
                    connection.setRequestProperty("connection", "Keep-Alive");
                    connection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");

                    //建立实际的连接
                    connection.connect();

                    //定义BufferedReader输入流来读取URL的响应
                    in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    String line;
                    // readLine drops line breaks, so a multi-line reply is joined into one string,
                    // which JSONObject can still parse.
                    while ((line = in.readLine()) != null)
                    {
                        result.append(line);
                    }
                }
                catch (Exception e)
                {
                    // Errors are only printed, so a failed connection returns whatever was read so
                    // far, often an empty string, and that then fails JSON parsing in
                    // onPostExecute.
                    System.out.println("发送GET请求出现异常！" + e);
                    e.printStackTrace();
                }
                finally
                {
                    try
                    {
                        if (in != null)
                        {
                            in.close();
                        }
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
                return result.toString();
            }

            @Override
            protected void onPostExecute(String result)
            {
                // A reply of any type other than 1 or 2 is ignored.
                if (type == 2)
                {
                    try
                    {
                        // The profile reply is forwarded with the stored token added under
                        // access_token, so Unity receives both in one JSON string.
                        JSONObject jsonObject = new JSONObject(result);
                        //附带AccessToken
                        jsonObject.put("access_token", WechatTool.access_token);

                        //向Unity发送消息
                        UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.WXGetOpenIdCallback, jsonObject.toString());
                    }
                    catch(Exception e)
                    {
                        LogHelper.showLogError("Login: 获取微信登录授权口令失败");
                        //失败时把服务器的应答（请求失败时为空）交给Unity
                        UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.WXGetOpenIdCallback, result);
                    }
                }
                else if (type == 1)
                {
                    try
                    {
                        JSONObject jsonObject = new JSONObject(result);
                        // getString throws if the key is missing, as in an error reply with no
                        // token, and control moves to the catch below; the shared token is written
                        // before openid is read.
                        WechatTool.access_token = jsonObject.getString("access_token");
                        String access_openid = jsonObject.getString("openid");
                        // This chains the second request, so the profile call runs only after a
                        // token reply that parsed.
                        GetUserInfo(WechatTool.access_token, access_openid);
                    }
                    catch(Exception e)
                    {
                        LogHelper.showLogError("Login: 获取微信登录授权口令失败");
                        //失败时把服务器的应答（请求失败时为空）交给Unity
                        UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.WXGetOpenIdCallback, result);
                    }
                }
            }
        }.execute();
    }
}
