/*
 * Loads a myTarget RewardedAd for the configured slot and maps its callbacks to the video
 * adapter's notify methods. Load and no-ad become request success and failure, display starts the
 * video, reward reports completion and reward, and dismiss closes the ad. isLoad is set in onLoad
 * and cleared on each request; together with the ad object it decides isLoaded and whether
 * startShowAd really shows. Showing first adds an overlay from FullScreenManager, whose close
 * touch ends the ad through customCloseAd.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig3;
import com.jh.listener.VideoAdListener;
import com.ads.Msg.AdDebugHelper;
import com.ads.Msg.FullScreenManager;
import com.my.target.ads.Reward;
import com.my.target.ads.RewardedAd;

/**
 * 视频广告的adapter
 */
public class MyTargetRewardedAdapter extends AbstractVideoAdapter {

    public final static int ADPLAT_ID = 726;
    private RewardedAd rewardedAd;

    private boolean isLoad;

    public MyTargetRewardedAdapter(Context ctx, AdzConfig3 adzConfig, AdPlatConfig adPlatConfig, VideoAdListener reListener) {
        super(ctx, adzConfig, adPlatConfig, reListener);
    }



    /**
     * 开始请求广告
     */
    @Override
    public boolean startRequestAd() {

        log("广告开始");
        // Devices that SystemAdHelper judges to be below Android 6 are refused before any state
        // changes.
        if (SystemAdHelper.getInstance().isUnderAndroid6()) {
            return false;
        }
        isLoad = false;
        String[] adIds = adPlatConfig.adIdVals.split(",");

        if (adIds.length >= 2) {
            // Only the second comma entry is used, as the slot id, and it must parse as an int.
            // For "x,123" the slot is 123, while a single entry returns false.
            String pid = adIds[1];
            if (TextUtils.isEmpty(pid)) {
                return false;
            } else {
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    // Any previous RewardedAd is destroyed before a new one replaces it, so
                    // repeated requests hold only one ad at a time.
                    if (rewardedAd != null) {
                        rewardedAd.destroy();
                        rewardedAd = null;
                    }
                    rewardedAd = new RewardedAd(Integer.parseInt(pid), ctx);
                    rewardedAd.setListener(adListener);
                    rewardedAd.load();
                } else {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }

    }

    /**
     * 开始展示广告
     */
    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            // isVideoClose is reset and the overlay is added before the readiness check, so both
            // happen even when no ad has loaded.
            isVideoClose = false;
            FullScreenManager.getInstance(ctx).addFullScreenView(new FullScreenManager.FullScreenCloseListener() {

                @Override
                public void onTouchCloseAd() {
                    customCloseAd();
                }
            });
            if (rewardedAd != null && isLoad) {
                rewardedAd.show();
            }
        } else {
            return;
        }
    }

    /**
     * 广告是否准备好了。准备好了才能展示
     */
    @Override
    public boolean isLoaded() {
        if (rewardedAd != null && isLoad) {
            return true;
        }
        return false;
    }

    /**
     * 请求超时
     */
    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    /**
     * 清除数据
     */
    @Override
    public void onFinishClearCache() {

        log("onFinishClearCache");

        if (rewardedAd != null) {
            rewardedAd.destroy();
            rewardedAd = null;
        }

        if (adListener != null) {
            adListener = null;
        }

    }


    RewardedAd.RewardedAdListener adListener = new RewardedAd.RewardedAdListener() {

        @Override
        public void onDisplay(@NonNull RewardedAd rewardedAd) {
            log("onDisplay");
            notifyVideoStarted();
        }

        @Override
        public void onDismiss(@NonNull RewardedAd rewardedAd) {
            log("onDismiss");
            customCloseAd();
        }

        @Override
        public void onReward(@NonNull Reward reward, @NonNull RewardedAd rewardedAd) {
            log("onReward");
            // The reward callback reports completion first and then the reward, using an empty
            // string as the reward value.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }


        @Override
        public void onClick(@NonNull RewardedAd rewardedAd) {
            log("onClick");
            notifyClickAd();
        }


        @Override
        public void onNoAd(@NonNull String reason, @NonNull RewardedAd rewardedAd) {
            log("onNoAd:" + reason);
            notifyRequestAdFail("onNoAd:" + reason);
        }

        @Override
        public void onLoad(@NonNull RewardedAd rewardedAd) {
            log("onLoad");
            notifyRequestAdSuccess();
            // isLoad becomes true only after notifyRequestAdSuccess has returned.
            isLoad = true;

        }

    };


    /**
     * log日志
     */
    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Mytarget Video ";
        AdDebugHelper.LogDByDebug(tag + msg);
    }

    @Override
    public void onPause() {
        
    }

    @Override
    public void onResume() {

    }

}
