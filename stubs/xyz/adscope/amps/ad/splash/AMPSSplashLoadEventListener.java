// Stand-in for the AMPS ad SDK (xyz.adscope.amps, not served by any registry): no ad network; it
// shows a plain placeholder where the ad would be.
package xyz.adscope.amps.ad.splash;

import xyz.adscope.amps.common.AMPSError;

public interface AMPSSplashLoadEventListener {
    void onAmpsAdLoaded();

    void onAmpsAdFailed(AMPSError error);

    void onAmpsAdShow();

    void onAmpsAdClicked();

    void onAmpsAdDismiss();
}
