/*
 * Adapts AppLovin incentivized (rewarded) video to the AbstractVideoAdapter contract.
 * startRequestAd stores the first configured zone id in mPid and initializes the SDK if needed.
 * loadAd then creates the AppLovinIncentivizedInterstitial once, on the UI thread, and preloads it
 * with the shared listener field. startShowAd shows the ad with reward, playback, display and
 * click listeners. Each of these listeners ignores ads whose zone id differs from mPid and
 * forwards matching events to the base notify methods. Readiness comes from the SDK object's
 * isAdReadyToDisplay rather than from a local flag, so isLoaded and startShowAd agree with the
 * SDK.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ads.Msg.AdDebugHelper;
import com.ads.Msg.FullScreenManager;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.jh.listener.VideoAdListener;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig3;

import java.util.Map;

/**
 * applovin rewardedVideo ad
 */
public class AppLovinRewardedVideoAdapter extends AbstractVideoAdapter {
    public static final int ADPLAT_ID = 657;
    public static final int ADPLAT_ID2 = 658;
    public static final int ADPLAT_ID3 = 659;

    private AppLovinIncentivizedInterstitial rewardedAd;
    /**
     * Zone id of the current request; every callback compares the ad's zone id against it, so it
     * must be set before any load.
     */
    private String mPid;

    /**
     * A single load listener is reused by every preload; failures are forwarded without a zone
     * check, while successes are checked against mPid.
     */
    private AppLovinAdLoadListener listener = new AppLovinAdLoadListener() {
        @Override
        public void failedToReceiveAd(int errorCode) {
            log("failedToReceiveAd");
            notifyRequestAdFail(String.valueOf(errorCode));
        }

        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            // A success for another zone is dropped silently, neither success nor failure is
            // reported for it.
            if (mPid.equals(appLovinAd.getZoneId())) {
                log("adReceived:" + appLovinAd.getZoneId());
                notifyRequestAdSuccess();
            }
        }
    };

    public AppLovinRewardedVideoAdapter(Context context, AdzConfig3 adzConfig, AdPlatConfig adPlatConfig,
                                        VideoAdListener adListener) {
        super(context, adzConfig, adPlatConfig, adListener);
    }

    @Override
    public boolean startRequestAd() {
        if (SystemAdHelper.getInstance().isUnderAndroid6()) {
            return false;
        }
        // Only the first comma-separated entry is used; an empty adIdVals yields one empty string,
        // which the isEmpty check rejects.
        final String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 1) {
            return false;
        }
        mPid = ids[0];//广告位id
        log("广告开始 pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // Returns true as soon as loading is scheduled, directly or after SDK init; the outcome
        // arrives later through listener.
        if (AppLovinSdkManager.getInstance().isInit()) {
            loadAd();
        } else {
            AppLovinSdkManager.getInstance().initSDK(ctx, new AppLovinSdkManager.SdkInitListener() {
                @Override
                public void onInitSucceed() {
                    log(" onInitSucceed");
                    loadAd();
                }
            });
        }
        return true;
    }

    private void loadAd() {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("广告请求 ");
                // Created on the first load and reused by later preloads until onFinishClearCache
                // clears it.
                if (rewardedAd == null) {
                    rewardedAd = AppLovinIncentivizedInterstitial.create(mPid, AppLovinSdk.getInstance(ctx));
                }
                rewardedAd.preload(listener);
            }
        });
    }

    @Override
    public void startShowAd() {

        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // Resets the base close flag for this showing before the overlay and the ad are shown.
        isVideoClose = false;

        // The full-screen overlay's close touch goes through customCloseAd, as adHidden does.
        FullScreenManager.getInstance(ctx).addFullScreenView(new FullScreenManager.FullScreenCloseListener() {
            @Override
            public void onTouchCloseAd() {
                customCloseAd();
            }
        });
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If no ad is ready, nothing is shown and no error is notified.
                if (rewardedAd != null && rewardedAd.isAdReadyToDisplay()) {
                    rewardedAd.show(ctx, new AppLovinAdRewardListener() {
                        @Override
                        public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {
                            if (mPid.equals(appLovinAd.getZoneId())) {
                                log("userOverQuota");
                            }
                        }

                        @Override
                        public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {
                            if (mPid.equals(appLovinAd.getZoneId())) {
                                log("userRewardRejected");
                            }

                        }

                        @Override
                        public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {
                            if (mPid.equals(appLovinAd.getZoneId())) {
                                log("userRewardVerified");
                            }
                        }

                        @Override
                        public void validationRequestFailed(AppLovinAd appLovinAd, int i) {
                            if (mPid.equals(appLovinAd.getZoneId())) {
                                log("validationRequestFailed");
                            }

                        }
                    }, new AppLovinAdVideoPlaybackListener() {
                        @Override
                        public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                            if (mPid.equals(appLovinAd.getZoneId())) {
                                log("videoPlaybackBegan:" + appLovinAd.getZoneId());
                            }
                        }

                        @Override
                        public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {
                            if (mPid.equals(appLovinAd.getZoneId())) {
                                log("videoPlaybackEnded:" + appLovinAd.getZoneId());
                                notifyVideoCompleted();
                                // Completion is notified whenever playback ends, but the reward
                                // only when fullyWatched is true, e.g. fullyWatched false gives
                                // notifyVideoCompleted without notifyVideoRewarded.
                                if (fullyWatched) {
                                    notifyVideoRewarded("");
                                }
                            }
                        }
                    }, new AppLovinAdDisplayListener() {
                        @Override
                        public void adDisplayed(AppLovinAd appLovinAd) {
                            if (mPid.equals(appLovinAd.getZoneId())) {
                                log("adDisplayed:" + appLovinAd.getZoneId());
                                // Display of this zone's ad is what the base adapter receives as
                                // the video start.
                                notifyVideoStarted();
                            }
                        }

                        @Override
                        public void adHidden(AppLovinAd appLovinAd) {
                            if (mPid.equals(appLovinAd.getZoneId())) {
                                log("adHidden:" + appLovinAd.getZoneId());
                                // Hiding this zone's ad is treated as the user closing the video.
                                customCloseAd();
                            }
                        }
                    }, new AppLovinAdClickListener() {
                        @Override
                        public void adClicked(AppLovinAd appLovinAd) {
                            if (mPid.equals(appLovinAd.getZoneId())) {
                                log("adClicked:" + appLovinAd.getZoneId());
                                notifyClickAd();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        // Readiness is delegated to the SDK, so it turns false after the ad is consumed without
        // any local flag changing.
        return rewardedAd != null && rewardedAd.isAdReadyToDisplay();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Drops the shared load listener and the ad object together.
        if (listener != null) listener = null;
        if (rewardedAd != null) rewardedAd = null;
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Applovin Video ";
        AdDebugHelper.LogDByDebug(tag + msg);
    }

    /**
     * Pause and resume need no handling here.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
