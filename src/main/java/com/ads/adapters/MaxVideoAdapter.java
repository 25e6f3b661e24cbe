/*
 * Wraps an AppLovin MAX rewarded ad for the shared video adapter base. startRequestAd takes the
 * first configured id, reuses or creates the MaxRewardedAd, installs new ad and revenue listeners,
 * and starts loading. The ad listener maps MAX callbacks to the base class's notify methods, and
 * the revenue listener reports earnings. The network name of the loaded ad decides whether request
 * data is reported and which platform id adPlatConfig carries. startShowAd shows the ad on the UI
 * thread only when it is ready, and onFinishClearCache detaches the listener and drops the
 * instance, so the next request creates a new one.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.google.ads.MaxReportManager;
import com.ads.Msg.AdDebugHelper;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig3;
import com.jh.listener.VideoAdListener;
import com.weltaria.common.utils.PriceUtils;

/**
 * AppLovin Video
 */
public class MaxVideoAdapter extends AbstractVideoAdapter {
    public static final int ADPLAT_ID = 760;
    private static final String NETWORKNAME = "AppLovin";
    private static final String NETWORKNAME_EXCHANGE = "APPLOVIN_EXCHANGE";
    private String mPid;
    /**
     * Platform id saved from the config, so that it can be put back after an exchange fill has
     * switched adPlatConfig.platId to 805.
     */
    private int platId;
    private MaxRewardedAd rewardedAd;
    /**
     * Network name of the most recently loaded ad. It steers report routing in both listeners.
     */
    private String mVideoLoadName;

    public MaxVideoAdapter(Context context, AdzConfig3 adzConfig, AdPlatConfig platConf, VideoAdListener listener) {
        super(context, adzConfig, platConf, listener);
    }

    @Override
    public boolean startRequestAd() {
        String[] adsTr = adPlatConfig.adIdVals.split(",");
        if (adsTr.length < 1) {
            return false;
        }
        mPid = adsTr[0];
        log("广告开始 pid : " + mPid);

        // Example: with a configured id of, say, 760, the first request saves 760. An exchange
        // fill then sets the config to 805, so the next request skips this save and keeps 760,
        // which an AppLovin fill can restore.
        if (adPlatConfig.platId != 805) {
            platId = adPlatConfig.platId;
        }
        log("广告开始 platId : " + platId);

        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // The instance is kept across requests until onFinishClearCache clears it.
        if (rewardedAd == null)
            rewardedAd = MaxRewardedAd.getInstance(mPid, (Activity) ctx);
        // Set on every request, replacing the listener from the previous one.
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onRewardedVideoStarted(MaxAd maxAd) {
                log("onRewardedVideoStarted");
                notifyVideoStarted();
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd maxAd) {
                log(" onRewardedVideoCompleted");
                notifyVideoCompleted();
            }

            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                log(" onUserRewarded");
                notifyVideoRewarded("");
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                log(" onAdLoaded");
                // If MAX gives no name, the name from an earlier load is kept.
                if (maxAd.getNetworkName() != null)
                    mVideoLoadName = maxAd.getNetworkName();
                log(" Video Loaded name : " + mVideoLoadName);
                // A null name is mapped to "" because switching on a null String throws
                // NullPointerException.
                switch (mVideoLoadName == null ? "" : mVideoLoadName) {
                    case NETWORKNAME:
                        canReportData = true;
                        adPlatConfig.platId = platId;
                        reportRequestAd();
                        reportRequest();
                        break;
                    case NETWORKNAME_EXCHANGE:
                        canReportData = true;
                        adPlatConfig.platId = 805;
                        reportRequestAd();
                        reportRequest();
                        break;
                    default:
                        canReportData = false;
                        break;
                }
                // Success is notified for every network. Only the reporting above depends on which
                // network filled.
                notifyRequestAdSuccess();
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                log(" onAdDisplayed");
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                log(" onAdHidden");
                notifyCloseVideoAd();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                log("  onAdClicked : ");
                notifyClickAd();
            }

            // Failure reports the request whichever network was tried, then notifies. Unlike the
            // native adapter, it does not call finish here.
            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                log("onAdLoadFailed: " + maxError.getMessage());
                reportRequestAd();
                notifyRequestAdFail(maxError.getMessage());
            }

            // A display failure is only logged, and no close or failure is notified.
            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                log("  onAdDisplayFailed : ");
            }
        });
        // Positive revenue is always passed to reportMaxAppPurchase with the ADPLAT_ID constant,
        // not the possibly switched config id. The price is reported only when precision is exact,
        // or estimated on Facebook. AppLovin fills go through reportPrice, and others go to
        // MaxReportManager under the id built by getReportPid.
        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                if (ad == null) {
                    return;
                }
                if (ad.getRevenue() > 0) {
                    SystemAdHelper.getInstance().reportMaxAppPurchase(ad.getRevenue(), ADPLAT_ID, adzConfig.adzCode, mVideoLoadName, ad.getRevenuePrecision());
                    String precisionType = ad.getRevenuePrecision();
                    String price = PriceUtils.formatPrice(ad.getRevenue());
                    if (precisionType.equals("exact") || (precisionType.equals("estimated") && "Facebook".equals(ad.getNetworkName()))) {
                        if (TextUtils.equals(mVideoLoadName, NETWORKNAME)) {
                            reportPrice(price, 1);
                        } else {
                            String reportPid = getReportPid(ad, 4);
                            MaxReportManager.getInstance().reportPrice(reportPid, price);
                        }
                    }
                }
            }
        });
        rewardedAd.loadAd();
        return true;
    }

    /**
     * Returns the placement id of the mediated network. For Chartboost, IronSource, Verve or any
     * casing of hybid, it appends precisionInt: placement "abc" with 4 becomes "abc4". Empty
     * placements and other networks are returned unchanged.
     */
    private String getReportPid(MaxAd ad, int precisionInt) {
        String networkName = ad.getNetworkName();// 获取聚合的广告平台
        String networkPlacement = ad.getNetworkPlacement();// 获取聚合广告平台的广告位ID
        if ((networkName.equals("Chartboost") || networkName.equals("IronSource") || networkName.equals("Verve") || networkName.equalsIgnoreCase("hybid")) && !TextUtils.isEmpty(networkPlacement)) {
            networkPlacement += precisionInt;
        }

        return networkPlacement;
    }

    /**
     * Readiness is checked inside the UI-thread task, so a call before loading finishes does
     * nothing.
     */
    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedAd != null && rewardedAd.isReady()) {
                    rewardedAd.showAd();
                }
            }
        });

    }

    @Override
    public boolean isLoaded() {
        if (rewardedAd != null && rewardedAd.isReady()) {
            log(" isLoad true : ");
            return true;
        }
        return false;
    }

    /**
     * Clearing the listener and the instance makes the next startRequestAd build a fresh
     * MaxRewardedAd.
     */
    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (rewardedAd != null) {
            rewardedAd.setListener(null);
            rewardedAd = null;
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * On timeout the adapter finishes. A late onAdLoaded can still arrive, because the listener
     * stays attached.
     */
    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    private void log(String msg) {
        String log = adPlatConfig.platId + "------Max Video ";
        AdDebugHelper.LogDByDebug(log + msg);
    }
}
