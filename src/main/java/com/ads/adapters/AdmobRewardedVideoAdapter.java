/*
 * Loads and shows one Google Mobile Ads rewarded video and reports its lifecycle through the base
 * video adapter's notify and report methods. startRequestAd checks the OS level and the id list,
 * resets the flags and schedules RewardedAd.load on the UI thread. mRewardedAdLoadCallback stores
 * the ad, classifies it as a direct AdMob or a mediated fill, and attaches paid-event and
 * full-screen callbacks. startShowAd adds a close overlay and shows the ad, passing a reward
 * listener that notifies reward and completion. isLoaded combines the loaded flag, which is
 * cleared once the ad opens, with a one-hour age limit for direct fills.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ads.Msg.AdDebugHelper;
import com.ads.Msg.FullScreenManager;
import com.ads.Msg.AdmobErrorReporter;
import com.google.ads.ReportManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig3;
import com.jh.listener.VideoAdListener;
import com.weltaria.common.utils.PriceUtils;

public class AdmobRewardedVideoAdapter extends AbstractVideoAdapter {
    public static final int ADPLAT_ID = 807;
    /**
     * In seconds, compared with mVideoLoadedTime, which is also in epoch seconds.
     */
    private static long ONE_HOUR_TIME = 3600;
    private RewardItem item;
    private String mPid;
    private RewardedAd mVideoAd = null;
    /**
     * Set on load, and cleared on load failure and as soon as the ad is shown, so a shown ad never
     * counts as loaded again.
     */
    private boolean loaded = false;
    /**
     * Stamped only for direct AdMob fills; 0 for mediated fills, and 0 switches off the age check
     * in isReadyShow.
     */
    private long mVideoLoadedTime = 0;
    private String mVideoLoadName = "";
    /**
     * Limits notifyClickAd to once per request; reset in startRequestAd.
     */
    private boolean isClick = false;
    private RewardedAdLoadCallback mRewardedAdLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdLoaded(RewardedAd rewardedAd) {
            // Unlike the interstitial adapter, this callback has no guard against repeats, so each
            // onAdLoaded replaces mVideoAd and notifies success again.
            AdmobRewardedVideoAdapter.this.log("RewardedVideoLoaded");
            AdmobRewardedVideoAdapter.this.loaded = true;
            AdmobRewardedVideoAdapter.this.mVideoAd = rewardedAd;
            if (AdmobRewardedVideoAdapter.this.mVideoAd.getResponseInfo() != null) {
                AdmobRewardedVideoAdapter.this.mVideoLoadName = AdmobRewardedVideoAdapter.this.mVideoAd.getResponseInfo().getMediationAdapterClassName();
            }
            AdmobRewardedVideoAdapter.this.log(" Loaded name : " + AdmobRewardedVideoAdapter.this.mVideoLoadName);
            // A mediation class name equal to SystemAdHelper.ADMOB_ADAPTER_NAME enables reporting,
            // stamps the load time and sends the request reports; any other name disables
            // reporting and leaves the time at 0.
            if (!TextUtils.equals(AdmobRewardedVideoAdapter.this.mVideoLoadName, SystemAdHelper.ADMOB_ADAPTER_NAME)) {
                AdmobRewardedVideoAdapter.this.canReportData = false;
                AdmobRewardedVideoAdapter.this.mVideoLoadedTime = 0L;
            } else {
                AdmobRewardedVideoAdapter.this.canReportData = true;
                AdmobRewardedVideoAdapter.this.mVideoLoadedTime = System.currentTimeMillis() / 1000;
                AdmobRewardedVideoAdapter.this.reportRequestAd();
                AdmobRewardedVideoAdapter.this.reportRequest();
            }
            AdmobRewardedVideoAdapter.this.notifyRequestAdSuccess();
            AdmobErrorReporter.getInstance().reportAdSuccess();
            AdmobRewardedVideoAdapter.this.mVideoAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    AdDebugHelper.LogE(" onPaidEvent mVideoAd adValue.getValueMicros() : " + adValue.getValueMicros());
                    // Every positive value is passed to reportAppPurchase; only precision type 3
                    // continues to price reporting.
                    if (adValue != null && adValue.getValueMicros() > 0) {
                        SystemAdHelper.getInstance().reportAppPurchase(adValue.getValueMicros(), AdmobRewardedVideoAdapter.this.adPlatConfig.platId, AdmobRewardedVideoAdapter.this.adzConfig.adzCode, AdmobRewardedVideoAdapter.this.mVideoLoadName, adValue.getPrecisionType());
                        int precisionType = adValue.getPrecisionType();
                        String price = PriceUtils.formatPrice(adValue.getValueMicros());
                        if (precisionType != 3) {
                            return;
                        }
                        // Direct AdMob prices use reportPrice; mediated prices go to ReportManager
                        // under key 4.
                        if (TextUtils.equals(AdmobRewardedVideoAdapter.this.mVideoLoadName, SystemAdHelper.ADMOB_ADAPTER_NAME)) {
                            AdmobRewardedVideoAdapter.this.reportPrice(price, 1);
                        } else {
                            ReportManager.getInstance().putPriceValues(4, price);
                        }
                    }
                }
            });
            AdmobRewardedVideoAdapter admobRewardedVideoAdapter = AdmobRewardedVideoAdapter.this;
            admobRewardedVideoAdapter.item = admobRewardedVideoAdapter.mVideoAd.getRewardItem();
            // The full-screen callback is attached for each loaded ad, so show, dismiss and click
            // events refer to the current mVideoAd.
            AdmobRewardedVideoAdapter.this.mVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    AdmobRewardedVideoAdapter.this.log("onRewardedAdFailedToShow:" + adError.getCode());
                    // On a show failure the listener first hears that the video started, then the
                    // ad is closed, and only then is the show error reported.
                    AdmobRewardedVideoAdapter.this.notifyVideoStarted();
                    AdmobRewardedVideoAdapter.this.customCloseAd();
                    AdmobRewardedVideoAdapter.this.notifyShowAdError(adError.getCode(), adError.getMessage());
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    AdmobRewardedVideoAdapter.this.log("onRewardedAdOpened");
                    // The loaded flag is cleared at open time, so isLoaded turns false while the
                    // video is still playing.
                    AdmobRewardedVideoAdapter.this.loaded = false;
                    AdmobRewardedVideoAdapter.this.notifyVideoStarted();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    AdmobRewardedVideoAdapter.this.log("onRewardedAdClosed");
                    // Dismissal and the overlay's close touch both end in customCloseAd.
                    AdmobRewardedVideoAdapter.this.customCloseAd();
                }

                @Override
                public void onAdImpression() {
                    AdmobRewardedVideoAdapter.this.log("onAdImpression");
                }

                @Override
                public void onAdClicked() {
                    AdmobRewardedVideoAdapter.this.log("onAdClicked");
                    if (!AdmobRewardedVideoAdapter.this.isClick) {
                        AdmobRewardedVideoAdapter.this.notifyClickAd();
                        AdmobRewardedVideoAdapter.this.isClick = true;
                    }
                }
            });
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            AdmobRewardedVideoAdapter.this.loaded = false;
            // reportRequestAd runs for every failure, while on success it runs only for direct
            // fills.
            AdmobRewardedVideoAdapter.this.reportRequestAd();
            AdmobRewardedVideoAdapter.this.log("RewardedVideoAdFailedToLoad = " + loadAdError.getCode() + " " + loadAdError.getMessage());
            AdmobRewardedVideoAdapter.this.notifyRequestAdFail("RewardedVideoAdFailedToLoad = " + loadAdError.getCode());
            AdmobErrorReporter.getInstance().reportErrorMsg(new AdmobErrorReporter.ErrorInfo(loadAdError.getCode(), loadAdError.getMessage()));
        }
    };

    public AdmobRewardedVideoAdapter(Context context, AdzConfig3 adzConfig3, AdPlatConfig adPlatConfig, VideoAdListener videoAdListener) {
        super(context, adzConfig3, adPlatConfig, videoAdListener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        if (SystemAdHelper.getInstance().isUnderAndroid6()) {
            return false;
        }
        String[] split = this.adPlatConfig.adIdVals.split(",");
        // At least two comma-separated ids are required, and both form the load id: "a,b,c" gives
        // mPid "a,b". A single id such as "a" is refused.
        if (split.length < 2) {
            return false;
        }
        // The flags are reset only after the Android-version and id-count checks pass.
        this.loaded = false;
        this.isClick = false;
        this.mPid = split[0] + "," + split[1];
        log("pid : " + this.mPid);
        if (TextUtils.isEmpty(this.mPid)) {
            return false;
        }
        Context context = this.ctx;
        // ctx must be an Activity that is not finishing, because both the load and the show run
        // through runOnUiThread on it.
        if (context == null || ((Activity) context).isFinishing()) {
            return false;
        }
        ((Activity) this.ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdmobRewardedVideoAdapter.this.log("RewardedVideo:初始化Video");
                // The outcome arrives in mRewardedAdLoadCallback; the true returned below only
                // means the load was scheduled.
                RewardedAd.load(AdmobRewardedVideoAdapter.this.ctx, AdmobRewardedVideoAdapter.this.mPid, AdmobRewardedVideoAdapter.this.getRequest(), AdmobRewardedVideoAdapter.this.mRewardedAdLoadCallback);
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        Context context = this.ctx;
        // The context is checked before the overlay is added, so a finishing Activity gets neither
        // the overlay nor a show.
        if (context == null || ((Activity) context).isFinishing()) {
            return;
        }
        // The base close flag is cleared so the coming close is handled as new.
        this.isVideoClose = false;
        FullScreenManager.getInstance(this.ctx).addFullScreenView(new FullScreenManager.FullScreenCloseListener() {
            @Override
            public void onTouchCloseAd() {
                AdmobRewardedVideoAdapter.this.customCloseAd();
            }
        });
        log("startShowAd");
        ((Activity) this.ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AdmobRewardedVideoAdapter.this.mVideoAd != null) {
                    // The reward listener is attached at show time rather than at load time; it
                    // sends notifyVideoRewarded with an empty string and then
                    // notifyVideoCompleted.
                    AdmobRewardedVideoAdapter.this.mVideoAd.show((Activity) AdmobRewardedVideoAdapter.this.ctx, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            AdmobRewardedVideoAdapter.this.log("onUserEarnedReward:" + rewardItem.getType() + rewardItem.getAmount());
                            AdmobRewardedVideoAdapter.this.notifyVideoRewarded("");
                            AdmobRewardedVideoAdapter.this.notifyVideoCompleted();
                        }
                    });
                }
            }
        });
    }

    /**
     * Loaded at 1000 s, the ad stays ready through 4600 s (difference 3600) and is refused at 4601
     * s (3601). A stamp of 0 always passes.
     */
    private boolean isReadyShow() {
        long currentTimeMillis = (System.currentTimeMillis() / 1000) - this.mVideoLoadedTime;
        AdDebugHelper.LogE("isLoaded time : " + currentTimeMillis);
        if (this.mVideoLoadedTime != 0 && currentTimeMillis > ONE_HOUR_TIME) {
            AdDebugHelper.LogE("isLoaded over time  ");
            return false;
        }
        return true;
    }

    @Override
    public boolean isLoaded() {
        // Both the loaded flag and the age limit must pass.
        return this.loaded && isReadyShow();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Drops the ad and the load callback; the loaded flag is left as it is.
        if (this.mVideoAd != null) {
            this.mVideoAd = null;
        }
        if (this.mRewardedAdLoadCallback != null) {
            this.mRewardedAdLoadCallback = null;
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void requestTimeOut() {
        // finish() comes from the base adapter.
        log("requestTimeOut");
        finish();
    }

    private AdRequest getRequest() {
        return SystemAdHelper.getInstance().getRequest(this.ctx);
    }

    private void log(String str) {
        // Every debug line is prefixed with the platform id.
        AdDebugHelper.LogDByDebug(this.adPlatConfig.platId + "------A4g Video " + str);
    }

    @Override
    public boolean isCacheRequest() {
        // Reports false to the base adapter.
        return false;
    }
}
