package com.jalrato.yhwq.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.jalrato.yhwq.uikit.Constants;
import com.jalrato.yhwq.wechat.WechatTool;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.unity3d.player.UnityPlayer;

/** WeChat starts this with a payment's outcome, which reaches Unity in the form alipay uses. */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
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
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.WXPayCallback, 0 + ";支付成功");
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.WXPayCallback, -2 + ";取消支付");
        } else {
            UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.WXPayCallback, resp.errCode + ";支付失败");
        }
    }
}
