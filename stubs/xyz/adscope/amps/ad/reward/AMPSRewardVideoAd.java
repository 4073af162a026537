// Stand-in for the AMPS ad SDK (xyz.adscope.amps, not served by any registry): no ad network; it
// shows a plain placeholder where the ad would be.
package xyz.adscope.amps.ad.reward;

import android.app.Activity;
import android.view.ViewGroup;

import xyz.adscope.amps.ad.splash.AMPSSplashAd;
import xyz.adscope.amps.config.AMPSRequestParameters;

/** Like the splash ad, shown over the whole activity, and it grants the reward before dismissal. */
public class AMPSRewardVideoAd extends AMPSSplashAd {
    private final AMPSRewardVideoLoadEventListener listener;

    public AMPSRewardVideoAd(Activity activity, AMPSRequestParameters parameters, AMPSRewardVideoLoadEventListener listener) {
        super(activity, parameters, listener);
        this.listener = listener;
    }

    public void show(Activity activity) {
        show((ViewGroup) activity.findViewById(android.R.id.content));
    }

    @Override
    protected void dismiss() {
        // The reward fires on every timed dismissal, with no video to watch, just before
        // onAmpsAdDismiss.
        listener.onAmpsAdRewardArrived();
        super.dismiss();
    }
}
