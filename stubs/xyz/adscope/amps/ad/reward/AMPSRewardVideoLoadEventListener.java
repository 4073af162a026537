// Stand-in for the AMPS ad SDK (xyz.adscope.amps, not served by any registry): no ad network; it
// shows a plain placeholder where the ad would be.
package xyz.adscope.amps.ad.reward;

import xyz.adscope.amps.ad.splash.AMPSSplashLoadEventListener;

public interface AMPSRewardVideoLoadEventListener extends AMPSSplashLoadEventListener {
    void onAmpsAdRewardArrived();
}
