/*
 * Builds a Bundle of share parameters for each kind of QQ or Qzone share and passes it to the
 * matching QQTool.mTencent call. Each call gets MainActivity.toolActivity and the same share
 * listener, so all share results go to one listener. The Qzone variants wrap the single image URL
 * in a list stored under "imageUrl". Unlike the other builders, QQShareUrlToQZONE sets no
 * req_type.
 */
package com.jalrato.yhwq.qq;

import android.os.Bundle;

import com.jalrato.yhwq.MainActivity;

import java.util.ArrayList;

public class QQShareUtils {

    public static void QQShareImageToQQ(String imageLocalUrl, String appName){
        Bundle shareParams = new Bundle();
        shareParams.putInt("req_type", 5);
        shareParams.putString("imageLocalUrl", imageLocalUrl);
        shareParams.putString("appName", appName);
        Share(shareParams);
    }

    public static void QQShareUrlToQQ(String title, String summary, String targetUrl, String imageUrl, String appName){
        Bundle shareParams = new Bundle();
        shareParams.putInt("req_type", 1);
        shareParams.putString("title", title);
        shareParams.putString("summary", summary);
        shareParams.putString("targetUrl", targetUrl);//分享的跳转链接
        shareParams.putString("imageUrl", imageUrl);//网络图片链接
        shareParams.putString("appName", appName);
        Share(shareParams);
    }

    public static void QQShareUrlToQZONE(String title, String summary, String targetUrl, String imageUrl){
        // A one-element list holding imageUrl, because the Qzone calls read "imageUrl" as a string
        // list rather than a single string.
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(imageUrl);
        Bundle shareParams = new Bundle();
        shareParams.putString("title", title);
        shareParams.putString("summary", summary);
        shareParams.putString("targetUrl", targetUrl);//分享的跳转链接
        shareParams.putStringArrayList("imageUrl", imageUrls);//网络图片链接
        ShareToQZONE(shareParams);
    }

    public static void QQShareImageToQZONE(String summary, String imageUrl){
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(imageUrl);
        Bundle shareParams = new Bundle();
        shareParams.putInt("req_type", 3);
        shareParams.putString("summary", summary);
        shareParams.putStringArrayList("imageUrl", imageUrls);//网络图片链接
        PublishToQZONE(shareParams);
    }

    /**
     * All three senders rely on MainActivity.toolActivity and QQTool.mTencent being set before any
     * share method is called.
     */
    private static void Share(Bundle shareParams){
        QQTool.mTencent.shareToQQ(MainActivity.toolActivity, shareParams, QQTool.mQQShareBaseUiListener);
    }

    private static void ShareToQZONE(Bundle shareParams){
        QQTool.mTencent.shareToQzone(MainActivity.toolActivity, shareParams, QQTool.mQQShareBaseUiListener);
    }

    private static void PublishToQZONE(Bundle shareParams){
        QQTool.mTencent.publishToQzone(MainActivity.toolActivity, shareParams, QQTool.mQQShareBaseUiListener);
    }

}
