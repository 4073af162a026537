/*
 * Holds the WeChat API state shared by the login, pay, share and mini-program code: the IWXAPI
 * instance, the activity used to create it, and the access token kept between login replies. Init
 * must run before any other class sends a request, because they all read m_WxApi directly.
 */
package com.jalrato.yhwq.wechat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.jalrato.yhwq.uikit.Constants;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/******************************************************************************
 * 微信SDK初始化
 * ***************************************************************************/
public class WechatTool
{
    public static String                      access_token;
    public static IWXAPI                      m_WxApi;
    public static Activity                    mActivity;


    //初始化 WXSDK 应用到应用程序中
    public static  boolean Init(Activity activity)
    {
        // The activity must be stored first, because GetWeChatAPI uses it as the context when
        // creating the API.
        mActivity = activity;

        //获取IWXAPI实例
        m_WxApi = GetWeChatAPI();
        if (m_WxApi == null)
        {
            return false;
        }

        //判断微信客户端是否存在
        if(!m_WxApi.isWXAppInstalled())
        {
            // Returning false here leaves m_WxApi set, but the app id is not registered and no
            // receiver is added.
            return false;
        }

        //将应用的appId注册到微信
        m_WxApi.registerApp(Constants.WX_APP_ID);

        // On Android 12 (S) and later the receiver is registered with RECEIVER_EXPORTED, so
        // broadcasts sent by other apps can reach it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {//31
            Log.e("yhwq","InitWeChatSDK  Init: >VERSION_CODES.S ");
            mActivity.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Each refresh broadcast registers the app id with WeChat again.
                    m_WxApi.registerApp(Constants.WX_APP_ID);
                }
            }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"), Context.RECEIVER_EXPORTED);
        }
        else
        {
            Log.e("yhwq","InitWeChatSDK  Init ");
            mActivity.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    m_WxApi.registerApp(Constants.WX_APP_ID);
                }
            }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        }
        return true;
    }


    //注销应用程序
    public static  void  LogOut()
    {
        // Throws NullPointerException if Init or GetWeChatAPI never created the API; the same
        // holds for IsInstallWeChat.
        m_WxApi.unregisterApp();
    }


    //获取wxapi
    public static IWXAPI GetWeChatAPI()
    {
        // The instance is created once and reused; later calls return it even if a different
        // activity has since been stored.
        if(m_WxApi == null)
        {
            m_WxApi = WXAPIFactory.createWXAPI(mActivity, Constants.WX_APP_ID);
        }
        return m_WxApi;
    }

    //是否安装微信
    public static boolean IsInstallWeChat()
    {
       return m_WxApi.isWXAppInstalled();
    }
}
