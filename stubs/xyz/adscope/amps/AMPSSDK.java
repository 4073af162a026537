// Stand-in for the AMPS ad SDK (xyz.adscope.amps, not served by any registry): no ad network; it
// shows a plain placeholder where the ad would be.
package xyz.adscope.amps;

import android.content.Context;
import android.text.TextUtils;

import xyz.adscope.amps.common.AMPSError;
import xyz.adscope.amps.init.AMPSInitConfig;
import xyz.adscope.amps.init.inter.IAMPSInitCallback;

public class AMPSSDK {
    /** Fails through the callback on an empty app id, else succeeds. */
    public static void init(Context context, AMPSInitConfig config, IAMPSInitCallback callback) {
        if (TextUtils.isEmpty(config.getAppId())) {
            callback.failCallback(new AMPSError("-1", "appId is empty"));
        } else {
            callback.successCallback();
        }
    }
}
