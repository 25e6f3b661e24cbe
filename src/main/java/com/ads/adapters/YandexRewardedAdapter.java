/*
 * Wraps Yandex rewarded video. startRequestAd takes the ad unit ID from the second comma-separated
 * field. On the UI thread it replaces any earlier RewardedAd with a new one wired to adListener
 * and loads it. adListener maps SDK events onto the base-class notifications, and its onAdLoaded
 * sets isLoad. startShowAd and isLoaded both require isLoad together with the SDK's own isLoaded
 * before showing or answering true.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;

import com.ads.Msg.AdDebugHelper;
import com.jh.listener.VideoAdListener;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig3;

public class YandexRewardedAdapter extends AbstractVideoAdapter {


    public static final int ADPLAT_ID = 844;
    private RewardedAd rewardedAd ;
    /**
     * Cleared at every request start and set only by onAdLoaded, so once a new request begins the
     * previous ad is no longer treated as ready.
     */
    private boolean isLoad;

    public YandexRewardedAdapter(Context context, AdzConfig3 adzConfig, AdPlatConfig adPlatConfig, VideoAdListener listener) {
        super(context, adzConfig, adPlatConfig, listener);
    }

    @Override
    public boolean startRequestAd() {


        log("广告开始");
        isLoad = false ;
        String[] adInfos = adPlatConfig.adIdVals.split(",");
        if (adInfos.length < 2) {
            return false;
        }
        // The first field is not used here; only the ad unit ID is read.
        final String adUnitId = adInfos[1];
        if (TextUtils.isEmpty(adUnitId)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The previous RewardedAd is destroyed before a new one is made, so this adapter
                // keeps at most one instance.
                if(rewardedAd != null) {
                    rewardedAd.destroy();
                    rewardedAd = null;
                }

                rewardedAd = new RewardedAd(ctx);
                rewardedAd.setAdUnitId(adUnitId);
                rewardedAd.setRewardedAdEventListener(adListener);
                final AdRequest adRequest = new AdRequest.Builder().build();
                rewardedAd.loadAd(adRequest);
            }
        });

        // True means the load was queued on the UI thread; the outcome comes later through
        // adListener.
        return true;
    }

    RewardedAdEventListener adListener = new RewardedAdEventListener() {
        @Override
        public void onAdLoaded() {
            log("onLoad");
            notifyRequestAdSuccess();
            isLoad = true;
        }

        @Override
        public void onAdFailedToLoad(@NonNull final AdRequestError adRequestError) {
            log("onNoAd:" + adRequestError.getDescription());
            notifyRequestAdFail("onNoAd:" + adRequestError.getDescription());
        }

        @Override
        public void onAdShown() {
            log("onDisplay");
            notifyVideoStarted();
        }

        @Override
        public void onAdDismissed() {
            log("onDismiss");
            notifyCloseVideoAd();
        }

        @Override
        public void onRewarded(@NonNull final Reward reward) {
            // A reward is reported as completion followed by reward, with an empty string passed
            // to notifyVideoRewarded.
            log("onReward");
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onAdClicked() {
            log("onClick");
            notifyClickAd();
        }

        // Leaving the app and returning to it are not passed on to the listener.
        @Override
        public void onLeftApplication() {

        }

        @Override
        public void onReturnedToApplication() {

        }

        @Override
        public void onImpression(@Nullable ImpressionData impressionData) {
            log("onImpression");
        }
    };

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // When no ad is ready, showing is skipped without any failure notification.
        if(rewardedAd != null&& isLoad){
            if(rewardedAd.isLoaded()){
                rewardedAd.show();
            }
        }
    }

    @Override
    public void onFinishClearCache() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean isLoaded() {
        if(rewardedAd != null&& isLoad){
            if(rewardedAd.isLoaded()){
                return true;
            }
        }
        return false;
    }

    @Override
    public void requestTimeOut() {

    }

    private void log(String msg) {
        String tag = adPlatConfig.platId+"------Yandex Video ";
        AdDebugHelper.LogDByDebug(tag + msg);

    }
}
