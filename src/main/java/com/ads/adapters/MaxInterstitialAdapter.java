/*
 * Adapts an AppLovin MAX interstitial to the shared interstitial adapter callbacks. startRequestAd
 * reads the placement id from the platform config, creates or reuses one MaxInterstitialAd,
 * attaches load and revenue listeners, and starts loading. When a load succeeds, the name of the
 * network that filled decides which platform id request data is reported under, or whether it is
 * reported at all. The revenue listener reuses that stored name to pick where the price goes.
 * startShowAd, isLoaded and onFinishClearCache all work on the same ad instance.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.ads.MaxReportManager;
import com.jh.listener.FullScreenAdListener;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig4;
import com.weltaria.common.utils.PriceUtils;
import com.ads.Msg.AdDebugHelper;

public class MaxInterstitialAdapter extends BaseInterstitialAdapter {
    /**
     * Passed as the platform id in every revenue report, whichever network filled the ad.
     */
    public final static int ADPLAT_ID = 760;

    private MaxInterstitialAd interstitialAd;

    private String mPid;
    /**
     * Configured platform id saved at request start; it is written back into adPlatConfig when
     * AppLovin itself fills.
     */
    private int platId;
    private final static String NETWORKNAME = "AppLovin";
    private final static String NETWORKNAME_EXCHANGE = "APPLOVIN_EXCHANGE";

    /**
     * Network name of the most recent fill; it selects the reporting branch on load and the price
     * path on revenue.
     */
    private String mIntersLoadName;

    public MaxInterstitialAdapter(Context ctx, AdzConfig4 cfg, AdPlatConfig platConfig, FullScreenAdListener listener) {
        super(ctx, cfg, platConfig, listener);
    }

    @Override
    public boolean startRequestAd() {
        // String.split drops trailing empty strings, so a value such as "," gives zero elements
        // and is rejected here, while "" gives one empty element that the isEmpty check below
        // rejects.
        final String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 1) {
            return false;
        }
        mPid = ids[0];
        log("广告开始 pid : " + mPid);
        // An exchange fill writes 805 into adPlatConfig.platId, so on the next request the config
        // may hold 805; skipping it keeps the earlier saved id for the AppLovin branch to restore.
        if (adPlatConfig.platId != 805) {
            platId = adPlatConfig.platId;
        }
        log("广告开始 platId : " + platId);

        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        // The cast assumes the context is an Activity, both here and when the ad is created.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // The instance is kept across requests and dropped only by onFinishClearCache.
        if (interstitialAd == null) {
            interstitialAd = new MaxInterstitialAd(mPid, (Activity) ctx);
        }

        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                log(" onAdLoaded");
                // A null network name keeps the name from the previous load; if there was none,
                // the switch below takes its default branch.
                if (maxAd.getNetworkName() != null) {
                    mIntersLoadName = maxAd.getNetworkName();
                }
                log(" Inter Loaded name : " + mIntersLoadName);

                // A switch on a null String throws, so null is mapped to "" and falls to the
                // default branch.
                switch (mIntersLoadName == null ? "" : mIntersLoadName) {
                    case NETWORKNAME:
                        canReportData = true;
                        adPlatConfig.platId = platId;
                        reportRequestAd();
                        reportRequest();
                        break;
                    // Exchange fills report under id 805 and leave that id in the config, which
                    // also changes the log tag.
                    case NETWORKNAME_EXCHANGE:
                        canReportData = true;
                        adPlatConfig.platId = 805;
                        reportRequestAd();
                        reportRequest();
                        break;
                    default:
                        // Fills from any other network skip request reporting, but success is
                        // still notified below.
                        canReportData = false;
                        break;
                }

                notifyRequestAdSuccess();
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                log(" onAdDisplayed ");
                notifyShowAd();
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                log(" onAdHidden ");
                notifyCloseAd();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                log(" onAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                log(" onAdLoadFailed : " + maxError.getMessage());
                // A failed load still reports the request before the failure is passed on.
                reportRequestAd();
                notifyRequestAdFail(maxError.getMessage());
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                // Only logged: no close or failure is notified, so the caller learns nothing from
                // this callback.
                log(" onAdDisplayFailed :" + maxError.getMessage());
            }

        });

        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                // Zero or negative revenue is not reported anywhere.
                if (maxAd != null && maxAd.getRevenue() > 0) {
                    SystemAdHelper.getInstance().reportMaxAppPurchase(maxAd.getRevenue(), ADPLAT_ID, adzConfig.adzCode,
                            mIntersLoadName, maxAd.getRevenuePrecision());

                    String revenuePrecision = maxAd.getRevenuePrecision();
                    String price = PriceUtils.formatPrice(maxAd.getRevenue());

                    // A price is sent only when the precision is exact, or when it is estimated
                    // and came from Facebook.
                    if (revenuePrecision.equals("exact") || (revenuePrecision.equals("estimated") && "Facebook".equals(maxAd.getNetworkName()))) {
                        // AppLovin's own fills use the base adapter's price report; other networks
                        // report through MaxReportManager keyed by placement.
                        if (TextUtils.equals(mIntersLoadName, NETWORKNAME)) {
                            reportPrice(price, 1);
                        } else {
                            String pid = getReportPid(maxAd, 1);
                            MaxReportManager.getInstance().reportPrice(pid, price);
                        }
                    }
                }
            }

        });

        // Load the ad
        interstitialAd.loadAd();

        return true;
    }

    private String getReportPid(MaxAd lastISad, int type) {
        String networkName = lastISad.getNetworkName();
        String placement = lastISad.getNetworkPlacement();
        // For these networks the type is appended to the placement, so "abc" with type 1 becomes
        // "abc1"; an empty placement is returned unchanged.
        if (networkName.equals("Chartboost") || networkName.equals("IronSource") || networkName.equals("Verve") || networkName.equalsIgnoreCase("hybid")) {
            if (!TextUtils.isEmpty(placement)) {
                placement += type;
            }
        }
        return placement;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.showAd();
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        if (interstitialAd != null && interstitialAd.isReady()) {
            log(" isInterstitialReady true : ");
            return true;
        }

        return false;
    }

    @Override
    public void onShowDelay() {
        log(" onShowDelay");
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (interstitialAd != null) {
            // Detaching the listener and dropping the instance makes the next startRequestAd build
            // a fresh ad.
            interstitialAd.setListener(null);
            interstitialAd = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // A timeout is handled by the base adapter's finish.
        finish();
    }

    private void log(String msg) {
        // The tag is built from the current config id, so after an exchange fill it shows 805.
        String TAG = adPlatConfig.platId + "------Max Interstitial ";
        AdDebugHelper.LogDByDebug(TAG + msg);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean isCacheRequest() {
        // Returning false marks this adapter as not using cached requests.
        return false;
    }
}
