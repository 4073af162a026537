/*
 * Shows one rewarded video for the space id the activity is started with, then closes itself.
 * onCreate reads the id and calls loadAMPSAd, which builds a full-screen request and registers a
 * single listener for the whole life of the ad. When the ad loads it is shown at once. A reward
 * sends Unity the space id. A dismissal or a failed load finishes the activity. onDestroy releases
 * the ad, so the SDK object never outlives the screen.
 */
package com.jalrato.yhwq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.jalrato.yhwq.uikit.Constants;
import com.unity3d.player.UnityPlayer;

import xyz.adscope.amps.ad.reward.AMPSRewardVideoAd;
import xyz.adscope.amps.ad.reward.AMPSRewardVideoLoadEventListener;
import xyz.adscope.amps.common.AMPSError;
import xyz.adscope.amps.config.AMPSRequestParameters;
import xyz.adscope.amps.tool.util.AMPSScreenUtil;

public class AMPSRewardVideoActivity extends Activity {
    /**
     * Set only once the AMPSRewardVideoAd constructor returns, and null again from onDestroy on.
     */
    private AMPSRewardVideoAd mRewardVideoAd;
    private String mSpaceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("FSDK", "AMPSRewardVideoActivity  onCreate  ");
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // With no intent or no "rewardVideoId" extra, mSpaceId stays null and still goes into
            // the request.
            mSpaceId = intent.getStringExtra("rewardVideoId");
        }
        loadAMPSAd();
        Log.d("FSDK", "AMPSRewardVideoActivity  onCreate finshed! mSpaceId:  " + mSpaceId);
    }

    private void loadAMPSAd() {
        // Width and height are the whole screen as AMPSScreenUtil measures it, so the video is
        // requested full screen.
        AMPSRequestParameters requestParameters = new AMPSRequestParameters.Builder()
                .setSpaceId(mSpaceId)
                .setTimeOut(5000)
                .setWidth(AMPSScreenUtil.getScreenWidth(this))
                .setHeight(AMPSScreenUtil.getScreenHeight(this))
                .build();
        mRewardVideoAd = new AMPSRewardVideoAd(this, requestParameters, new AMPSRewardVideoLoadEventListener() {
            @Override
            public void onAmpsAdLoaded() {
                Log.e("amps_log_tag", "AMPSRewardVideoActivity onAdLoad");
                // The check skips show for a callback that comes after onDestroy has cleared the
                // field.
                if (mRewardVideoAd != null) {
                    mRewardVideoAd.show(AMPSRewardVideoActivity.this);
                }
            }

            @Override
            public void onAmpsAdFailed(AMPSError error) {
                // The toast text keeps its trailing space. No message goes to Unity, and finish()
                // just closes the screen.
                Toast.makeText(AMPSRewardVideoActivity.this, "request fail ", Toast.LENGTH_LONG).show();
                Log.e("amps_log_tag", "AMPSRewardVideoActivity onAdError code:" + error.getCode() + "; message:" + error.getMessage());
                finish();
            }

            @Override
            public void onAmpsAdShow() {
                Log.e("amps_log_tag", "AMPSRewardVideoActivity onAmpsAdShow");
            }

            @Override
            public void onAmpsAdClicked() {
                Log.e("amps_log_tag", "AMPSRewardVideoActivity onAmpsAdClicked");
            }

            @Override
            public void onAmpsAdRewardArrived() {
                Log.e("amps_log_tag", "AMPSRewardVideoActivity onAmpsAdRewardArrived");
                // Unity gets the space id as the message: started with "reward1",
                // OnRewardADArrived on the bridge object receives "reward1".
                UnityPlayer.UnitySendMessage(Constants.GameObjectName, Constants.OnRewardADArrived, mSpaceId);
            }

            @Override
            public void onAmpsAdDismiss() {
                Log.e("amps_log_tag", "AMPSRewardVideoActivity onAmpsAdDismiss");
                // Closing the ad finishes this activity too, which leads to onDestroy and
                // destroy() on the ad.
                finish();
            }
        });
        mRewardVideoAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("amps_log_tag", "AMPSRewardVideoActivity onDestroy");
        if (mRewardVideoAd != null) {
            mRewardVideoAd.destroy();
        }
        mRewardVideoAd = null;
    }
}
