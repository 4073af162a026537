/*
 * Names shared across the bridge: every UnitySendMessage in this code targets GameObjectName, with
 * one of these strings as the method to call on it.
 */
package com.jalrato.yhwq.uikit;

/**
 * The Unity GameObject that receives every callback, the callback method names, and the SDK keys.
 */
public class Constants {
    /**
     * Must match the GameObject's name in the Unity scene, or the messages reach nothing.
     */
    public static final String GameObjectName = "AndroidBridge";

    /**
     * These go out as plain strings, so renaming one needs the same method name on the Unity side.
     */
    public static final String OnNewIntentCallback = "OnNewIntentCallback";
    public static final String AndroidAPPWakeUpCallback = "AndroidAPPWakeUpCallback";
    public static final String OnRequestPermissionsResult = "OnRequestPermissionsResult";
    public static final String AndroidFaceVerifyCallback = "AndroidFaceVerifyCallback";
    public static final String LineLoginCallback = "LineLoginCallback";
    public static final String QQLoginCallback = "QQLoginCallback";
    public static final String QQShareCallback = "QQShareCallback";
    public static final String WXLoginCallback = "WXLoginCallback";
    public static final String WXPayCallback = "WXPayCallback";
    public static final String WXGetOpenIdCallback = "WXGetOpenIdCallback";
    public static final String GoogleLoginCallback = "GoogleLoginCallback";
    public static final String GooglePayCallback = "GooglePayCallback";
    public static final String OnSplashADShow = "OnSplashADShow";
    public static final String OnRewardADArrived = "OnRewardADArrived";

    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";
    public static final String GG_APP_ID = "YOUR_GG_APP_ID";
}
