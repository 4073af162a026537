// Stand-in for the AMPS ad SDK (xyz.adscope.amps, not served by any registry): no ad network; it
// shows a plain placeholder where the ad would be.
package xyz.adscope.amps.ad.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import xyz.adscope.amps.common.AMPSError;
import xyz.adscope.amps.config.AMPSRequestParameters;

public class AMPSSplashAd {
    /** How long the placeholder stays before the ad reports itself dismissed. */
    public static final long SHOW_MILLIS = 3000;
    private final Activity activity;
    private final AMPSRequestParameters parameters;
    private final AMPSSplashLoadEventListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View placeholder;

    public AMPSSplashAd(Activity activity, AMPSRequestParameters parameters, AMPSSplashLoadEventListener listener) {
        this.activity = activity;
        this.parameters = parameters;
        this.listener = listener;
    }

    /** Fails on an empty space id, else reports loaded. */
    public void loadAd() {
        // Nothing is requested from a network here; the result comes from the space id alone and
        // is reported before loadAd returns.
        if (TextUtils.isEmpty(parameters.getSpaceId())) {
            listener.onAmpsAdFailed(new AMPSError("-1", "spaceId is empty"));
        } else {
            listener.onAmpsAdLoaded();
        }
    }

    /** Puts the placeholder in container, reports shown, and dismisses it after SHOW_MILLIS. */
    public void show(ViewGroup container) {
        TextView view = new TextView(activity);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.rgb(255, 204, 0));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAmpsAdClicked();
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        placeholder = view;
        listener.onAmpsAdShow();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, SHOW_MILLIS);
    }

    protected void dismiss() {
        ((ViewGroup) placeholder.getParent()).removeView(placeholder);
        listener.onAmpsAdDismiss();
    }

    public int getEcpm() {
        // Fixed at 0 in this stub, as no ad is ever priced.
        return 0;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
