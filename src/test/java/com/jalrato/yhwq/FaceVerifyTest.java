/*
 * Calls MainActivity.openCloudFaceService and checks the toast, the single
 * AndroidFaceVerifyCallback message and the face SDK's log.
 */
package com.jalrato.yhwq;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Face verification on the face SDK stand-in, whose licence check always refuses. */
public class FaceVerifyTest extends BridgeTest {
    @Test
    public void licenceIsRefusedAndTheSdkReleased() {
        activity.openCloudFaceService("face1", "order1", "app1", "nonce1", "user1", "sign1");
        assertEquals("登录刷脸sdk失败！licence 校验失败", ShadowToast.getTextOfLatestToast());
        // The whole list is compared, so exactly one message, with code 21000, is allowed.
        assertEquals("[AndroidBridge.AndroidFaceVerifyCallback(21000)]", sent().toString());
        assertEquals(1, ShadowLog.getLogsForTag("WbCloudFaceVerifySdk").size());
    }

    @Test
    public void anEmptyFaceIdIsAParameterError() {
        activity.openCloudFaceService("", "order1", "app1", "nonce1", "user1", "sign1");
        assertEquals("参数有误,请输入正确的身份信息！传入参数有误", ShadowToast.getTextOfLatestToast());
        // An empty face id gives code 11000, again as the only message.
        assertEquals("[AndroidBridge.AndroidFaceVerifyCallback(11000)]", sent().toString());
    }
}
