/*
 * Launches a WeChat mini program: the caller's id, page path and type fill a launch request that
 * is sent through the shared API in WechatTool.
 */
package com.jalrato.yhwq.wechat;

import com.jalrato.yhwq.uikit.LogHelper;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

/****
 * App端调用该函数打开微信小程序
 */
public class WeChatMiniProgram
{
    public static boolean onOpenMiniProgram(String mProgramId, String mPath, int iProgramType) {
        try {
            // 一 构造打开小程序的请求
            WXLaunchMiniProgram.Req mMiniReq = new WXLaunchMiniProgram.Req();
            mMiniReq.userName = mProgramId;  //拉起的小程序的id
            mMiniReq.path = mPath;  //拉起小程序页面的可带参路径
            mMiniReq.miniprogramType = iProgramType;//拉起小程序的类型
            // 二 绑定好信息后再提交
            WechatTool.m_WxApi.sendReq(mMiniReq);
            // True means only that the request was sent; if Init never set m_WxApi, the call
            // throws and false is returned.
            return true;
        } catch (Exception e) {
            LogHelper.showLogError("OpenMiniProgram: 微信小程序打开失败！"+e);
            return false;
        }
    }
}
