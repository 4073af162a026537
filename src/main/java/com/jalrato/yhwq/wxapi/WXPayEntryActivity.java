/*
 * Inherits onCreate, so the payment intent also goes through WechatTool.m_WxApi and the activity
 * finishes at once; only onResp differs.
 */
package com.jalrato.yhwq.wxapi;

import com.jalrato.yhwq.uikit.Constants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.unity3d.player.UnityPlayer;

/**
 * WeChat starts this with a payment's outcome; it hands the intent on as WXEntryActivity does, and
 * the outcome reaches Unity in the form alipay uses.
 */
public class WXPayEntryActivity extends WXEntryActivity {
    @Override
    public void onResp(BaseResp resp) {
        // Any response that is not a payment, a login included, is ignored here.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        // The message is "code;text": 0 on success, -2 on cancel, otherwise WeChat's own errCode.
        // For example, -1 gives "-1;" followed by the failure text.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.WXPayCallback, 0 + ";支付成功");
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.WXPayCallback, -2 + ";取消支付");
        } else {
            UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.WXPayCallback, resp.errCode + ";支付失败");
        }
    }
}
