// Stand-in for the face verification SDK (com.tencent.cloud.huiyansdkface, not served by any
// registry): no camera, no server, and its licence check always refuses.
package com.tencent.cloud.huiyansdkface.facelight.process;

public class FaceVerifyStatus {
    public enum Mode {
        GRADE
    }
}
