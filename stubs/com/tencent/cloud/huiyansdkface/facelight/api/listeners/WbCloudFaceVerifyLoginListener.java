// Stand-in for the face verification SDK (com.tencent.cloud.huiyansdkface, not served by any
// registry): no camera, no server, and its licence check always refuses.
package com.tencent.cloud.huiyansdkface.facelight.api.listeners;

import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;

public interface WbCloudFaceVerifyLoginListener {
    void onLoginSuccess();

    void onLoginFailed(WbFaceError error);
}
