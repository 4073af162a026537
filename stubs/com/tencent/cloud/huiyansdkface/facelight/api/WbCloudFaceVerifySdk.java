// Stand-in for the face verification SDK (com.tencent.cloud.huiyansdkface, not served by any
// registry): no camera, no server, and its licence check always refuses.
package com.tencent.cloud.huiyansdkface.facelight.api;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {
    public static final String PARAMS_ERROR_CODE = "11000";
    public static final String LICENCE_ERROR_CODE = "21000";
    public static final String NO_CAMERA_ERROR_CODE = "31000";
    private static final WbCloudFaceVerifySdk instance = new WbCloudFaceVerifySdk();

    public static WbCloudFaceVerifySdk getInstance() {
        return instance;
    }

    /** A missing value fails in WBFaceErrorDomainParams; otherwise the licence is refused. */
    public void initSdk(Context context, Bundle data, WbCloudFaceVerifyLoginListener listener) {
        InputData input = (InputData) data.getSerializable("inputData");
        if (input == null || input.missesValue()) {
            listener.onLoginFailed(new WbFaceError("WBFaceErrorDomainParams", PARAMS_ERROR_CODE, "传入参数有误", "inputData misses a value"));
            return;
        }
        // No input ever reaches onLoginSuccess in this stub, unlike the real SDK, which calls it
        // once its server accepts the login.
        listener.onLoginFailed(new WbFaceError("WBFaceErrorDomainLoginServer", LICENCE_ERROR_CODE, "licence 校验失败", "licence refused"));
    }

    /** No login reaches this here: with no camera or server it finishes failed. */
    public void startWbFaceVerifySdk(Context context, WbCloudFaceVerifyResultListener listener) {
        listener.onFinish(new WbFaceVerifyResult(false,
                new WbFaceError("WBFaceErrorDomainNativeProcess", NO_CAMERA_ERROR_CODE, "无法使用相机", "no camera")));
    }

    public void release() {
        Log.d("WbCloudFaceVerifySdk", "release");
    }

    public static class InputData implements Serializable {
        public final String faceId;
        public final String agreementNo;
        public final String openApiAppId;
        public final String openApiAppVersion;
        public final String openApiNonce;
        public final String openApiUserId;
        public final String openApiSign;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;

        public InputData(String faceId, String agreementNo, String openApiAppId, String openApiAppVersion, String openApiNonce,
                         String openApiUserId, String openApiSign, FaceVerifyStatus.Mode verifyMode, String keyLicence) {
            this.faceId = faceId;
            this.agreementNo = agreementNo;
            this.openApiAppId = openApiAppId;
            this.openApiAppVersion = openApiAppVersion;
            this.openApiNonce = openApiNonce;
            this.openApiUserId = openApiUserId;
            this.openApiSign = openApiSign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }

        boolean missesValue() {
            for (String value : new String[] { faceId, agreementNo, openApiAppId, openApiAppVersion, openApiNonce,
                    openApiUserId, openApiSign, keyLicence }) {
                if (TextUtils.isEmpty(value)) {
                    return true;
                }
            }
            return verifyMode == null;
        }
    }
}
