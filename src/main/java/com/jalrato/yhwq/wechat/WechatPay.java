/*
 * Hands payments and contract signing to the WeChat app. Pay copies seven fields from the caller
 * into a PayReq unchanged, so the prepay id and signature must already be computed elsewhere.
 * PayContract opens a business webview request keyed by a pre-entrust id. Both go through
 * WechatTool's shared API.
 */
package com.jalrato.yhwq.wechat;

import com.jalrato.yhwq.uikit.LogHelper;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.HashMap;

/******************************************************************************
 *微信支付
 ******************************************************************************/
public class WechatPay
{
    public static boolean Pay(String appid, String partnerid, String prepayid, String packageValue, String noncestr, String timestamp, String sign)
    {
        try
        {
            PayReq aPayReq = new PayReq();
            aPayReq.appId = appid;         //应用id
            aPayReq.partnerId = partnerid;//商户id
            aPayReq.prepayId = prepayid;//预付款id
            aPayReq.packageValue = packageValue;
            aPayReq.nonceStr = noncestr;//随机串
            aPayReq.timeStamp = timestamp;
            aPayReq.sign = sign;

            WechatTool.m_WxApi.sendReq(aPayReq);
            LogHelper.showLogError("Pay: 微信发起支付申请");
            LogHelper.showLogError(String.format("appId=%s,%n partnerID=%s,%n prepayID=%s,%n packageValue=%s,%n nonceStr=%s,%n timeStamp=%s,%n sign=%s"
                    ,aPayReq.appId, aPayReq.partnerId, aPayReq.prepayId, aPayReq.packageValue, aPayReq.nonceStr, aPayReq.timeStamp, aPayReq.sign));
            // True means sendReq was called, not that it accepted the request or that payment
            // succeeded; the boolean sendReq returns is dropped.
            return true;
        }
        catch(Exception e)
        {
            // Reached when m_WxApi is null because Init has not run, among other exceptions.
            LogHelper.showLogError("Pay: 微信支付申请失败！");
            return false;
        }
    }


    /********************************************************************
     微信签约
     ********************************************************************/
    public static boolean PayContract(String preEntrustwebid)
    {
        try
        {
            WXOpenBusinessWebview.Req aOpenBusinessWebviewReq = new WXOpenBusinessWebview.Req();
            aOpenBusinessWebviewReq.businessType = 12;
            HashMap<String, String> queryInfoMap = new HashMap<String, String>();
            queryInfoMap.put("pre_entrustweb_id",preEntrustwebid);
            aOpenBusinessWebviewReq.queryInfo = queryInfoMap;
            // Unlike Pay, this passes on sendReq's own result; the single query entry carries the
            // caller's id under pre_entrustweb_id.
            return WechatTool.m_WxApi.sendReq(aOpenBusinessWebviewReq);
        }
        catch (Exception ex)
        {
            LogHelper.showLogError("Pay: PayContract fail");
            return false;
        }
    }
}
