/*
 * Shows a full-screen splash ad, reports the time it took to appear, then opens MainActivity.
 * onCreate reads the space id and a start timestamp from the intent, then builds a request sized
 * to the screen and loads it. The load listener shows the ad when it arrives; on failure it shows
 * a toast and leaves at once. On dismiss, leaving waits on the canJumpImmediately flag, which
 * onResume sets and onPause clears, so MainActivity is only started while this activity is in the
 * foreground.
 */
package com.jalrato.yhwq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalrato.yhwq.uikit.Constants;
import com.unity3d.player.UnityPlayer;

import xyz.adscope.amps.ad.splash.AMPSSplashAd;
import xyz.adscope.amps.ad.splash.AMPSSplashLoadEventListener;
import xyz.adscope.amps.common.AMPSError;
import xyz.adscope.amps.config.AMPSRequestParameters;
import xyz.adscope.amps.tool.util.AMPSScreenUtil;

public class AMPSSplashActivity extends Activity {

    private static final String TAG = "AMPSSplashActivity";
    private AMPSSplashAd mSplashAd;
    private ViewGroup container;
    private RelativeLayout containerFl;
    /**
     * Replaced in onCreate whenever an intent is present; getStringExtra gives null if "splashId"
     * is missing.
     */
    private String mSpaceId = "YOUR_SPLASH_SPACE_ID";
    /**
     * Defaults to 0 when the extra is missing; the cost time in onAmpsAdShow then equals the
     * current epoch time.
     */
    long fetchSplashADStartTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Log.d("FSDK", "AMPSSplashActivity  onCreate  ");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Must be found before loadAMPSAd, because onAmpsAdLoaded shows the ad into it.
        container = findViewById(R.id.splash_container);
        Intent intent = getIntent();
        if(intent != null) {
            mSpaceId = intent.getStringExtra("splashId");
            fetchSplashADStartTime = intent.getLongExtra("fetchSplashADStartTime", 0);
        }
        loadAMPSAd();
        Log.d("FSDK", "AMPSSplashActivity  onCreate finshed! mSpaceId:  " + mSpaceId);
    }

    /**
     * True only while resumed, or after a dismiss that arrived during a pause.
     */
    public boolean canJumpImmediately = false;


    private void loadAMPSAd(){
        AMPSRequestParameters requestParameters = new AMPSRequestParameters.Builder()
                .setSpaceId(mSpaceId)
                .setTimeOut(5000)
                .setWidth(AMPSScreenUtil.getScreenWidth(this))
                .setHeight(AMPSScreenUtil.getScreenHeight(this))
                .build();
        mSplashAd = new AMPSSplashAd(this, requestParameters, new AMPSSplashLoadEventListener() {
            @Override
            public void onAmpsAdLoaded() {

                Log.e("amps_log_tag","AMPSSplashActivity onAdLoad");
                // onDestroy nulls mSplashAd, so a callback after destroy skips show.
                if (mSplashAd != null) {
                    mSplashAd.show(container);
                    mSplashAd.getEcpm();
                }

            }

            @Override
            public void onAmpsAdFailed(AMPSError error) {

                Toast.makeText(AMPSSplashActivity.this,"request fail ",Toast.LENGTH_LONG).show();
                Log.e("amps_log_tag","AMPSSplashActivity onAdError code:" + error.getCode() + "; message:" + error.getMessage());
                // Leaves at once, without the pause/resume handshake that a dismiss uses.
                jump();

            }

            @Override
            public void onAmpsAdShow() {
                Log.e("amps_log_tag","AMPSSplashActivity onAmpsAdShow");
                // For example, a start time of 1000 and a show at 3500 gives 2500, sent as the
                // string "2500".
                long cost_time = System.currentTimeMillis() - fetchSplashADStartTime;
                Log.e("amps_log_tag","AMPSSplashActivityapp start time " + fetchSplashADStartTime + " onAmpsAdShow cost time " + cost_time);
                UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.OnSplashADShow, Long.toString(cost_time));
            }

            @Override
            public void onAmpsAdClicked() {

                Log.e("amps_log_tag","AMPSSplashActivity onAmpsAdClicked");
            }

            @Override
            public void onAmpsAdDismiss() {

                Log.e("amps_log_tag","AMPSSplashActivity onAmpsAdDismiss");
                jumpWhenCanClick();

            }

        });
        mSplashAd.loadAd();

    }

    /**
     * Trace: if the ad is dismissed while resumed, the flag is true and MainActivity starts. If it
     * is dismissed while paused, for example after a click opened another screen, the flag is
     * false and is set to true. The next onResume then sees true and starts MainActivity.
     */
    private void jumpWhenCanClick() {
        Log.d("amps_log_tag","jumpWhenCanClick canJumpImmediately== " + canJumpImmediately);
        if (canJumpImmediately) {
            startActivity(new Intent(AMPSSplashActivity.this, MainActivity.class));
            finishAnmi();
        } else {
            canJumpImmediately = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("amps_log_tag","onResume canJumpImmediately== " + canJumpImmediately);
        if (canJumpImmediately) {
            jumpWhenCanClick();
        }
        // Set after the check, so the first resume only arms the flag and does not navigate.
        canJumpImmediately = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("amps_log_tag","onPause canJumpImmediately== " + canJumpImmediately);
        // A dismiss that arrives while paused is deferred to the next onResume.
        canJumpImmediately = false;
    }

    private void jump() {
        startActivity(new Intent(this, MainActivity.class));
        finishAnmi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("amps_log_tag","AMPSSplashActivity onDestroy");
        if (mSplashAd != null) {
            // Releases the ad, and the field is cleared so later listener callbacks do nothing.
            mSplashAd.destroy();
        }
        mSplashAd = null;
    }

    /**
     * Both exit paths end here once MainActivity has been started.
     */
    void finishAnmi(){
        finish();
    }
}
