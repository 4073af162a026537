/*
 * Drives MainActivity.alipay with several environment codes. It checks the SDK environment each
 * code sets, the message Unity gets, and which Alipay package isAlipayInstalled looks for.
 */
package com.jalrato.yhwq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.alipay.sdk.app.EnvUtils;

import org.junit.Test;

/**
 * Alipay on the real SDK. Its guard against requests repeated within 3 s reads Robolectric's clock,
 * which starts near zero, so it answers at once with status 5000 and goes to no app or network.
 */
public class AlipayTest extends BridgeTest {
    private void payAndWait(int env) throws Exception {
        int before = sent().size();
        activity.alipay(env, "app_id=2021000000000000&biz_content=%7B%7D&method=alipay.trade.app.pay");
        // Polls with real sleeps, up to 200 × 50 ms = 10 s, until one new message arrives. On a
        // timeout it just returns, and the assertions after it fail.
        for (int i = 0; i < 200 && sent().size() == before; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void payAnswerReachesUnityInTheCodesOwnForm() throws Exception {
        payAndWait(2);
        assertEquals(EnvUtils.EnvEnum.SANDBOX, EnvUtils.geEnv());
        // Status 5000 reaches Unity through the WeChat pay callback as "code;failure text", the
        // same form WXPayEntryActivity sends.
        assertEquals("AndroidBridge.WXPayCallback(5000;支付失败)", sent().get(0));
        payAndWait(1);
        assertEquals(EnvUtils.EnvEnum.PRE_SANDBOX, EnvUtils.geEnv());
        payAndWait(7);
        // After code 7 the environment is still PRE_SANDBOX, as the previous call left it.
        assertEquals(EnvUtils.EnvEnum.PRE_SANDBOX, EnvUtils.geEnv());
        payAndWait(0);
        assertEquals(EnvUtils.EnvEnum.ONLINE, EnvUtils.geEnv());
        // One message per payment, four in all.
        assertEquals(4, sent().size());
    }

    @Test
    public void installedOnlyWhenTheMatchingPackageIs() {
        assertFalse(activity.isAlipayInstalled(0));
        PackageInfo sandbox = new PackageInfo();
        sandbox.packageName = "com.eg.android.AlipayGphoneRC";
        shadowOf(activity.getPackageManager()).installPackage(sandbox);
        // Code 1 checks for the sandbox package, while code 0 is not satisfied by it.
        assertTrue(activity.isAlipayInstalled(1));
        assertFalse(activity.isAlipayInstalled(0));
    }
}
