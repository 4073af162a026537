/*
 * Calls WeChatSDK as Unity would. Before each test, WechatTool.m_WxApi is replaced by a proxy that
 * records each request and returns true from boolean methods. When an entry activity handles its
 * intent, the proxy hands that activity the preset answer. HTTPS requests are served from the
 * weChatServer map and logged in order in asked, which lets the open-id flow run without a
 * network. Tests read the last recorded request of a type, the latest toast, and the bridge
 * messages in sent().
 */
package com.jalrato.yhwq.wechat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.jalrato.yhwq.BridgeTest;
import com.jalrato.yhwq.WeChatSDK;
import com.jalrato.yhwq.wxapi.WXEntryActivity;
import com.jalrato.yhwq.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WeChat jobs as Unity calls them. No WeChat app is here, so the SDK's API is replaced by one that
 * records what it is sent and hands the entry activities the answer the test sets.
 */
public class WeChatTest extends BridgeTest {
    /** WeChat's HTTPS host is not reachable here: these answers, by path, stand in for it. */
    private static final Map<String, String> weChatServer = new HashMap<>();
    /**
     * Holds every requested HTTPS URL, full query included, in order. It is static and nothing
     * shown clears it, so its indexes count from the first request in the run.
     */
    private static final List<String> asked = new ArrayList<>();

    static {
        // The factory can be set only once per JVM, and a second call throws an Error, so it sits
        // in the static initializer. Returning null for other protocols leaves their default
        // handlers.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) {
                // connect does nothing, so every request, and its logging, happens when the body
                // is read.
                return new URLConnection(url) {
                    @Override
                    public void connect() {
                    }

                    @Override
                    public InputStream getInputStream() throws FileNotFoundException {
                        asked.add(url.toString());
                        // Bodies are looked up by path alone and the query is ignored, so any code
                        // gets the same answer for a path.
                        String body = weChatServer.get(url.getPath());
                        if (body == null) {
                            throw new FileNotFoundException(url.toString()); // as an HTTP 404 throws
                        }
                        return new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
                    }
                };
            }
        });
    }

    private final WeChatSDK weChat = new WeChatSDK();
    private final List<Object> requests = new ArrayList<>();
    private BaseResp answer;

    @Before
    public void recordingApi() {
        // A fresh proxy replaces whatever API the SDK had set, so each test starts with an empty
        // request list.
        WechatTool.m_WxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[] { IWXAPI.class },
                (proxy, method, args) -> {
                    // handleIntent's second argument is the entry activity's handler, which gets
                    // the answer set by the test.
                    if (method.getName().equals("handleIntent")) {
                        ((IWXAPIEventHandler) args[1]).onResp(answer);
                    }
                    // sendReq records its request object, and any other call records its method
                    // name. That is why lastSent(String.class) finds the last call's name.
                    requests.add(method.getName().equals("sendReq") ? args[0] : method.getName());
                    // A method returning any primitive other than boolean would fail here, because
                    // null cannot be unboxed.
                    return method.getReturnType() == boolean.class ? true : null;
                });
    }

    /** The last request of that type that the API was sent, or the last call's name. */
    private <T> T lastSent(Class<T> type) {
        // Searches from the newest entry, so earlier requests of the same type are skipped.
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (type.isInstance(requests.get(i))) {
                return type.cast(requests.get(i));
            }
        }
        throw new AssertionError("nothing of " + type);
    }

    @Test
    public void payCarriesTheSevenValuesInTheirFields() {
        weChat.WeChatPay("app", "partner", "prepay", "nonce", "1700000000", "Sign=WXPay", "sign");
        PayReq pay = lastSent(PayReq.class);
        // Each of the seven arguments must land in its own PayReq field, in the given order.
        assertEquals("app partner prepay nonce 1700000000 Sign=WXPay sign", String.join(" ", pay.appId, pay.partnerId,
                pay.prepayId, pay.nonceStr, pay.timeStamp, pay.packageValue, pay.sign));
        assertEquals("拉起微信支付成功", ShadowToast.getTextOfLatestToast());

        weChat.WeChatPayContract("entrust1");
        WXOpenBusinessWebview.Req contract = lastSent(WXOpenBusinessWebview.Req.class);
        // The contract request uses business type 12, with the id under "pre_entrustweb_id".
        assertEquals(12, contract.businessType);
        assertEquals("entrust1", contract.queryInfo.get("pre_entrustweb_id"));
    }

    @Test
    public void loginAndLogout() {
        weChat.WeChatLogin();
        assertEquals("snsapi_userinfo", lastSent(SendAuth.Req.class).scope);
        weChat.WeChatLoginOut();
        // Logging out calls unregisterApp.
        assertEquals("unregisterApp", lastSent(String.class));
    }

    @Test
    public void sharesAndMiniProgram() throws Exception {
        weChat.WeChatShareText(SendMessageToWX.Req.WXSceneTimeline, "good game");
        SendMessageToWX.Req text = lastSent(SendMessageToWX.Req.class);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, text.scene);
        assertEquals("good game", ((WXTextObject) text.message.mediaObject).text);
        // 3334 copies of a three-byte UTF-8 character make 10002 bytes. That text is refused: no
        // new request is recorded, so the old one is still last, and the failure toast shows.
        weChat.WeChatShareText(0, new String(new char[3334]).replace('\0', '字'));
        assertSame(text, lastSent(SendMessageToWX.Req.class));
        assertEquals("微信文字类型分享失败", ShadowToast.getTextOfLatestToast());

        weChat.WeChatShareImage(0, new byte[] { 1, 2 }, new byte[] { 3 });
        SendMessageToWX.Req image = lastSent(SendMessageToWX.Req.class);
        assertArrayEquals(new byte[] { 1, 2 }, ((WXImageObject) image.message.mediaObject).imageData);
        assertArrayEquals(new byte[] { 3 }, image.message.thumbData);

        File board = new File(activity.getCacheDir(), "board.png");
        assertTrue(board.createNewFile());
        weChat.WeChatShareImageByPath(0, board.getPath(), new byte[] { 3 });
        // The cache file goes out as a file-provider content URI, not as a raw path.
        assertEquals("content://com.jalrato.yhwq.fileprovider/cache/board.png",
                ((WXImageObject) lastSent(SendMessageToWX.Req.class).message.mediaObject).imagePath);
        // A missing file sends nothing new and shows the image failure toast.
        weChat.WeChatShareImageByPath(0, "/nowhere/board.png", new byte[] { 3 });
        assertEquals("微信图片类型分享失败", ShadowToast.getTextOfLatestToast());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 300x300 PNG goes in as the thumbnail; what is sent must be non-empty and at most 30000
        // bytes.
        Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        weChat.WeChatShareUrl(0, "https://example.org/game", "Title", "Come", png.toByteArray());
        SendMessageToWX.Req url = lastSent(SendMessageToWX.Req.class);
        assertEquals("https://example.org/game", ((WXWebpageObject) url.message.mediaObject).webpageUrl);
        assertTrue(url.message.thumbData.length > 0 && url.message.thumbData.length <= 30000);

        // The user name, path and mini-program type pass through unchanged.
        weChat.OpenWeChatMiniProgram("gh_1", "pages/index", 2);
        WXLaunchMiniProgram.Req mini = lastSent(WXLaunchMiniProgram.Req.class);
        assertEquals("gh_1 pages/index 2", mini.userName + " " + mini.path + " " + mini.miniprogramType);
    }

    @Test
    public void openIdComesFromWeChatsTwoAnswers() {
        // AsyncTask work runs inline on the caller, and idle() then delivers its results on the
        // main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        weChatServer.put("/sns/oauth2/access_token", "{\"access_token\":\"AT\",\"openid\":\"OID\"}");
        weChatServer.put("/sns/userinfo", "{\"nickname\":\"Go\",\"openid\":\"OID\"}");
        weChat.WeChatGetOpenId("CODE");
        idle();
        // The first request trades the code for a token, with appid, secret, code and grant_type
        // in that order.
        assertTrue(asked.get(0).endsWith("appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code=CODE&grant_type=authorization_code"));
        // The second request uses the token and openid from the first answer.
        assertTrue(asked.get(1).endsWith("userinfo?access_token=AT&openid=OID"));
        // The user info is sent with the first answer's access_token added.
        assertEquals("AndroidBridge.WXGetOpenIdCallback({\"nickname\":\"Go\",\"openid\":\"OID\",\"access_token\":\"AT\"})",
                sent().get(0));

        weChatServer.put("/sns/oauth2/access_token", "{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
        weChat.WeChatGetOpenId("BAD");
        idle();
        // An errcode answer stops the flow after one request, so asked grows only from 2 to 3. The
        // error JSON is sent as it came.
        assertEquals(3, asked.size());
        assertEquals("AndroidBridge.WXGetOpenIdCallback({\"errcode\":40029,\"errmsg\":\"invalid code\"})", sent().get(1));

        weChatServer.remove("/sns/oauth2/access_token");
        weChat.WeChatGetOpenId("CODE");
        idle();
        // Removing the path makes reading throw FileNotFoundException, and the callback goes out
        // with no argument.
        assertEquals("AndroidBridge.WXGetOpenIdCallback()", sent().get(2));
    }

    @Test
    public void entryActivitiesSendWeChatsAnswers() {
        SendAuth.Resp login = new SendAuth.Resp();
        login.code = "CODE";
        answer = login;
        // setup() runs the activity's lifecycle, so its handleIntent reaches the proxy and gets
        // the login answer. The activity then finishes itself and sends the code unquoted.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get().isFinishing());
        assertEquals("AndroidBridge.WXLoginCallback(CODE)", sent().get(0));

        // Pay codes 0, -2 and -1 each get a message after a semicolon, and each pay entry activity
        // finishes.
        for (int code : new int[] { 0, -2, -1 }) {
            answer = new PayResp();
            answer.errCode = code;
            Activity payEntry = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get();
            assertTrue(payEntry.isFinishing());
        }
        assertEquals("[AndroidBridge.WXLoginCallback(CODE), AndroidBridge.WXPayCallback(0;支付成功), "
                + "AndroidBridge.WXPayCallback(-2;取消支付), AndroidBridge.WXPayCallback(-1;支付失败)]", sent().toString());
    }

    @Test
    public void notInstalledWithoutWeChat() {
        // With no API set, IsInstallWeChat returns false.
        WechatTool.m_WxApi = null;
        assertFalse(weChat.IsInstallWeChat());
    }
}
