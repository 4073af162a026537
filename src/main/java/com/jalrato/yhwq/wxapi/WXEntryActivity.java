/*
 * Receives WeChat's callback intents. onCreate hands the intent to WechatTool.m_WxApi, which must
 * already exist, then finishes at once without showing anything.
 */
package com.jalrato.yhwq.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.jalrato.yhwq.uikit.Constants;
import com.jalrato.yhwq.wechat.WechatTool;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.unity3d.player.UnityPlayer;

/**
 * WeChat starts this with its answers. A login answer sends Unity its code (empty when the login
 * did not succeed), which WeChatSDK.WeChatGetOpenId then takes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatTool.m_WxApi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            // Only a successful login carries the code. A refusal and a cancel both send the empty
            // string, so Unity cannot tell those apart from this message.
            String code = resp.errCode == BaseResp.ErrCode.ERR_OK ? ((SendAuth.Resp) resp).code : "";
            UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.WXLoginCallback, code);
        }
    }
}
