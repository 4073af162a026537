/*
 * Shares text, images and web links to WeChat. Each method wraps the payload in a media object,
 * puts it in a WXMediaMessage and sends a SendMessageToWX request. The request's scene comes
 * straight from the caller, and its transaction id is a type prefix plus the current time. Images
 * arrive either as raw bytes or as a local file path; the path form needs MainActivity.Instance
 * for a context and, on Android 7 and later, a FileProvider URI. Every method catches exceptions
 * and returns false, which also covers WechatTool not yet being initialized.
 */
package com.jalrato.yhwq.wechat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.jalrato.yhwq.MainActivity;
import com.jalrato.yhwq.uikit.LogHelper;
import com.jalrato.yhwq.uikit.Tool;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;

/********************************************************************************
 微信分享
 ********************************************************************************/
public class WechatShareUtils
{
    /**
     * 发送文本消息
     */
    public static boolean ShareText(int iSendSence, String sText)//SendMessageToWX.Req.WXSceneSession  WXSceneTimeline
    {
        try
        {
            Tool.byteToLength(sText, 10000);
            WXTextObject wxTextObject = new WXTextObject();
            wxTextObject.text = sText;
            WXMediaMessage mediaMessage = new WXMediaMessage();
            mediaMessage.mediaObject = wxTextObject;
            mediaMessage.description = sText;

            //构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = BuildTransaction("text"); //transaction字段用于唯一标识一个请求
            req.message = mediaMessage;
            // iSendSence goes into the request unchecked; the scene constants named beside the
            // signature are the values it takes.
            req.scene = iSendSence;
            WechatTool.m_WxApi.sendReq(req);
            // True is returned whether or not sendReq accepted the request; only the path-based
            // ShareImage passes that result back.
            return true;
        }
        catch(Exception e)
        {
            LogHelper.showLogError("Share: 微信文字类型分享失败！");
            return false;
        }
    }



    /******************************************************************************
     * 发送图片消息  Unity传递过来二进制消息
     ******************************************************************************/
    public static boolean ShareImage(int iSendSence, byte[] bitmapArray, byte[] thumbArray)
    {
        try
        {
            // The image bytes go in as given, and thumbArray is used as the thumbnail unchanged;
            // neither is resized here.
            WXImageObject imageObj = new WXImageObject(bitmapArray);
            WXMediaMessage wxMediaMessage = new WXMediaMessage();
            wxMediaMessage.mediaObject = imageObj;
            wxMediaMessage.thumbData = thumbArray;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = BuildTransaction("img");
            req.message = wxMediaMessage;
            req.scene = iSendSence;
            WechatTool.m_WxApi.sendReq(req);
            return true;
        }
        catch(Exception e)
        {
            LogHelper.showLogError("Share: 微信图片类型分享失败！");
            return false;
        }
    }


    /******************************************************************************
     * 发送图片消息  Unity传递过来图片地址
     ******************************************************************************/
    public static boolean ShareImage(int iSendSence,String sImagePath,byte[] thumData)
    {
        try
        {
            // Both the path and the thumbnail are required; a null for either returns false before
            // any file access.
            if(sImagePath == null || thumData==null)
            {
                return false;
            }

            //本地图片
           File destFile = new File(sImagePath);
            // A path that is missing or names a directory returns false without sending anything.
            if(!destFile.exists() || !destFile.isFile())
            {
                return false;
            }

            Uri imgUri;
            Context mAppContext= MainActivity.Instance.getApplicationContext();
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                //通过FileProvider向微信授予读取权限
                imgUri = FileProvider.getUriForFile(mAppContext, mAppContext.getPackageName() + ".fileprovider", destFile);
                // Read access to the content URI is granted to the WeChat package so it can open
                // the image.
                mAppContext.grantUriPermission("com.tencent.mm", imgUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            else
            {
                imgUri = Uri.fromFile(destFile);
            }

            WXImageObject wxImage = new WXImageObject();
            // The image is passed by its URI string rather than by its bytes, so the file must
            // still exist when WeChat reads it.
            wxImage.imagePath = imgUri.toString();


            /*******************************************************************************
             //设置图片参数
             *******************************************************************************/
            WXMediaMessage wxMediaMessage = new WXMediaMessage();
            wxMediaMessage.mediaObject = wxImage;
            wxMediaMessage.thumbData = thumData;//设置缩略图

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // This builds the same img-plus-milliseconds id as BuildTransaction("img"), but with
            // an underscore between the two parts.
            req.transaction = "img_" + System.currentTimeMillis();
            req.message = wxMediaMessage;
            req.scene = iSendSence;
            // Here sendReq's own result is returned, so false can also mean the API rejected the
            // request.
            return WechatTool.m_WxApi.sendReq(req);

        }
        catch(Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }


    /*****************************************************************************
     *分享网页
     ****************************************************************************/
    public static boolean ShareUrl(int iSendSence, String sUrl, String sTitle, String sTxt, byte[] bmpArray)
    {
        try
        {
            Bitmap bmp = Tool.byteToBitmap(bmpArray);
            // The thumbnail bytes are decoded to a Bitmap and re-encoded through Tool helpers
            // before being attached, unlike ShareImage, which uses its thumbnail bytes as given.
            byte[] thumbArray = Tool.bmpToByteArray(bmp, true, 30000);
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = sUrl;	//消息链接
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = sTitle;			//消息标题
            msg.description = sTxt;		//消息描述
            msg.thumbData = thumbArray;		//发送的是ByteArray类型

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = BuildTransaction("webpage");//构建请求
            req.message = msg;
            req.scene = iSendSence;
            WechatTool.m_WxApi.sendReq(req);
            return true;
        }
        catch(Exception e)
        {
            LogHelper.showLogError("Share: 微信Url分享失败！");
            return false;
        }
    }


    /*****************************************************************************
     * 发送给微信的信息  构建协议
     ****************************************************************************/
    private static String BuildTransaction(final String type)
    {
        // The id is the prefix followed by the current milliseconds, so text at 1234 ms gives
        // text1234 and a null prefix gives 1234; two requests of one type in the same millisecond
        // get the same id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
