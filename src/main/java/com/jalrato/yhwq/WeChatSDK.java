/*
 * Exposes the WeChat install check, payment, contract signing, login, open-id lookup, sharing and
 * mini-program launch as instance methods that report results through toasts. InitWeChatSDK hands
 * MainActivity.toolActivity to WechatTool.Init and turns any exception into false. Every other
 * method except logout runs it first and does nothing more when it fails. Each wrapper then
 * forwards its arguments to one helper and picks the success or failure toast from that helper's
 * boolean.
 */
package com.jalrato.yhwq;

import android.util.Log;

import com.jalrato.yhwq.uikit.LogHelper;
import com.jalrato.yhwq.wechat.WeChatMiniProgram;
import com.jalrato.yhwq.wechat.WechatLogin;
import com.jalrato.yhwq.wechat.WechatPay;
import com.jalrato.yhwq.wechat.WechatShareUtils;
import com.jalrato.yhwq.wechat.WechatTool;

public class WeChatSDK {

//初始化步骤 InitWeChatSDK()

    public boolean IsInstallWeChat(){
        // Returns false both when WeChat is missing and when initialisation failed, so callers
        // cannot tell these cases apart. A failed init also shows its own toast.
        if (InitWeChatSDK()) {
            return WechatTool.IsInstallWeChat();
        }else{
            return  false;
        }
    }

    /**
     * Runs at the start of nearly every method, so WechatTool.Init is repeated on each request. It
     * returns true only when Init completes without throwing.
     */
    public  boolean InitWeChatSDK(){
        try{
            WechatTool.Init(MainActivity.toolActivity);
        }catch (Exception e){
            // Any Exception is logged under the tag yhwq and turned into a false result instead of
            // reaching the caller.
            Log.e("yhwq","InitWeChatSDK  Exception: "+e.toString());
            LogHelper.showToast("WeChatSDK初始化失败");
            return false;
        }
        return  true;
    }
    public void WeChatPay(String appid,String partnerid,String prepayid,String nonceStr,String timeStamp,String packagevalue,String sign){
        if (InitWeChatSDK()) {
            // Pay takes the package value before the nonce and the time stamp; a true result means
            // the payment screen was launched, not that payment completed.
            if(WechatPay.Pay(appid, partnerid, prepayid, packagevalue, nonceStr, timeStamp, sign)){
                LogHelper.showToast("拉起微信支付成功");
            }else{
                LogHelper.showToast("拉起微信支付失败");
            }
        }
    }

    public void WeChatPayContract(String preEntrustwebId){
        if (InitWeChatSDK()) {
            // Shows the entrust id in a toast before the call, then a second toast with the result
            // of PayContract.
            LogHelper.showToast("WeChatPayContract preEntrustwebId:"+preEntrustwebId);
            if (WechatPay.PayContract(preEntrustwebId)) {
                LogHelper.showToast("WeChatPayContract success");
            }else{
                LogHelper.showToast("WeChatPayContract fail");
            }
        }
    }


    public void WeChatLogin(){
        if (InitWeChatSDK()) {
            if(WechatLogin.OpenWechatLogin()){
                LogHelper.showToast("微信发起登录申请成功");
            }else{
                LogHelper.showToast("微信发起登录申请失败");
            }
        }
    }
    public void WeChatLoginOut(){
        // Logout does not call InitWeChatSDK first, unlike every other WeChat method here.
        WechatTool.LogOut();
        LogHelper.showToast("WeChatLoginOut");
    }

    public void WeChatGetOpenId(String code){
        if (InitWeChatSDK()) {
            // Passes the code from a WeChat login to GetOpenId. The toast only tells whether that
            // call returned true.
            if(WechatLogin.GetOpenId(code)){
                LogHelper.showToast("获取微信登录授权口令");
            }else{
                LogHelper.showToast("获取微信登录授权口令失败");
            }
        }
    }


    /**调用微信分享文字消息**/
    public void WeChatShareText(int TargetScene,String TextContent){
        if (InitWeChatSDK()) {
            // TargetScene is forwarded as given, with no range check here.
            if(WechatShareUtils.ShareText(TargetScene,TextContent)){
                LogHelper.showToast("微信文字类型分享成功");
            }else{
                LogHelper.showToast("微信文字类型分享失败");
            }
        }
    }

    /**调用微信分享图片消息**/
    public void WeChatShareImage(int TargetScene,byte[] ImageData,byte[] ThumbImage){
        if (InitWeChatSDK()) {
            if(WechatShareUtils.ShareImage(TargetScene,ImageData,ThumbImage)){
                LogHelper.showToast("微信图片类型分享成功");
            }else{
                LogHelper.showToast("微信图片类型分享失败");
            }
        }
    }

    /**调用微信分享图片消息**/
    public void WeChatShareImageByPath(int TargetScene,String ImagePath,byte[] ThumbImage){
        if (InitWeChatSDK()) {
            // Uses the ShareImage overload that takes a file path instead of bytes. Both overloads
            // show the same toasts, so the text does not tell which one ran.
            if(WechatShareUtils.ShareImage(TargetScene,ImagePath,ThumbImage)){
                LogHelper.showToast("微信图片类型分享成功");
            }else{
                LogHelper.showToast("微信图片类型分享失败");
            }
        }
    }
    /**调用微信Url分享**/
    public void WeChatShareUrl(int TargetScene,String Url,String Title,String Description,byte[] ThumbImage){
        if (InitWeChatSDK()) {
            if(WechatShareUtils.ShareUrl(TargetScene,Url,Title,Description,ThumbImage)){
                LogHelper.showToast("调用微信Url分享成功");
            }else{
                LogHelper.showToast("调用微信Url分享失败");
            }
        }
    }
    /**OpenWeChatMiniProgram 打开微信小程序**/
    public void OpenWeChatMiniProgram(String userName, String path, int MiniType){
        if (InitWeChatSDK()) {
            if(WeChatMiniProgram.onOpenMiniProgram(userName, path, MiniType)){
                LogHelper.showToast("微信小程序打开成功！");
            }else {
                LogHelper.showToast("微信小程序打开失败！");
            }
        }
    }

}
