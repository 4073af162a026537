// Stand-in for the face verification SDK (com.tencent.cloud.huiyansdkface, not served by any
// registry): no camera, no server, and its licence check always refuses.
package com.tencent.cloud.huiyansdkface.facelight.api.result;

public class WbFaceVerifyResult {
    private final boolean success;
    private final WbFaceError error;

    public WbFaceVerifyResult(boolean success, WbFaceError error) {
        this.success = success;
        this.error = error;
    }

    public boolean isSuccess() {
        return success;
    }

    public WbFaceError getError() {
        return error;
    }

    /** No live face was measured here. */
    public String getLiveRate() {
        return "0";
    }

    public String getSimilarity() {
        return "0";
    }
}
