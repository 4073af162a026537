/*
 * Wraps QQ login, logout and four kinds of sharing in instance methods that report each outcome as
 * a toast. Every method except logout first registers with QQ, using the shared activity held in
 * MainActivity.toolActivity and the app id from Constants. It calls into QQLogin or QQShareUtils
 * only when that registration returns true.
 */
package com.jalrato.yhwq;

import com.jalrato.yhwq.qq.QQLogin;
import com.jalrato.yhwq.qq.QQShareUtils;
import com.jalrato.yhwq.qq.QQTool;
import com.jalrato.yhwq.uikit.Constants;
import com.jalrato.yhwq.uikit.LogHelper;

public class QQSDK {

    /** QQ相关操作 **/
    public  void QQLogin(){
        // Registration runs again on every call, so login needs no earlier setup call. A false
        // return skips the login and shows the failure toast.
        if(QQTool.RegisterToQQ(MainActivity.toolActivity, Constants.QQ_APP_ID)){
            //注册成功
            QQLogin.LoginQQ();
            // The toast reflects only that registration returned true. No result from LoginQQ is
            // checked here.
            LogHelper.showToast("QQ注册成功");
        }else{
            LogHelper.showToast("QQ注册失败");
        }
    }
    public  void QQLoginout(){
        // Unlike the other methods in this class, logout does not register with QQ first.
        QQLogin.Logout();
        LogHelper.showToast("QQ Logout");
    }


    /**QQ分享纯图片消息到QQ**
     * @param ImagePath     图片路径
     * @param TargetFrom    分享来源
     */
    public void QQShareImageToQQ(String ImagePath,String TargetFrom){
        // The same register-then-call pattern repeats in each share method below, each with its
        // own pair of toasts.
        if(QQTool.RegisterToQQ(MainActivity.toolActivity, Constants.QQ_APP_ID)){
            QQShareUtils.QQShareImageToQQ(ImagePath,TargetFrom);
            // As with login, this success toast follows registration alone. Nothing returned by
            // the share call is checked.
            LogHelper.showToast("QQ纯图片分享成功");
        }else{
            LogHelper.showToast("QQ纯图片分享失败");
        }
    }
    /**QQ分享URL消息到QQ
     *
     * @param Title         分享消息标题
     * @param SubTitle      分享消息子标题
     * @param TargetUrl     分享URL
     * @param ImageUrl      分享消息缩略图URL
     * @param TargetFrom    分享来源
     */
    public void QQShareUrlToQQ(String Title,String SubTitle,String TargetUrl,
                                    String ImageUrl,String TargetFrom){
        if(QQTool.RegisterToQQ(MainActivity.toolActivity, Constants.QQ_APP_ID)){
            QQShareUtils.QQShareUrlToQQ(Title,SubTitle,TargetUrl,ImageUrl,TargetFrom);
            LogHelper.showToast("QQ分享URL消息成功");
        }else{
            LogHelper.showToast("QQ分享URL消息失败");
        }
    }
    /**QQ分享URL消息到QQ空间
     *
     * @param Title         分享消息标题
     * @param SubTitle      分享消息子标题
     * @param TargetUrl     分享URL
     * @param ImageUrl      分享消息缩略图URL
     */
    public void QQShareUrlToQZONE(String Title,String SubTitle,String TargetUrl,String ImageUrl){
        if(QQTool.RegisterToQQ(MainActivity.toolActivity, Constants.QQ_APP_ID)){
            QQShareUtils.QQShareUrlToQZONE(Title,SubTitle,TargetUrl,ImageUrl);
            LogHelper.showToast("QQ空间URL分享成功");
        }else{
            LogHelper.showToast("QQ空间URL分享失败");
        }
    }
    /**QQ分享纯图片消息到QQ空间**
     * @param ImagePath     图片路径
     * @param TargetFrom    分享来源
     */
    public void QQShareImageToQZONE(String ImagePath,String TargetFrom){
        if(QQTool.RegisterToQQ(MainActivity.toolActivity, Constants.QQ_APP_ID)){
            QQShareUtils.QQShareImageToQZONE(TargetFrom,ImagePath);
            LogHelper.showToast("QQ空间纯图片分享成功");
        }else{
            LogHelper.showToast("QQ空间纯图片分享失败");
        }
    }
}
