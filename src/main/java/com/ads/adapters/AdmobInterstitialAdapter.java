/*
 * Loads and shows one Google Mobile Ads interstitial for an ad slot, passing load, show, click and
 * paid events to the base adapter's notify and report methods. startRequestAd resets the
 * per-request flags and schedules InterstitialAd.load on the UI thread. The result arrives in
 * mInterAdLoadListener, which stores the ad, records whether it came from the direct AdMob adapter
 * or a mediated one, and attaches paid-event and full-screen callbacks. isLoaded combines the
 * loaded flag with a one-hour freshness check. startShowAd adds a close overlay and shows the
 * stored ad on the UI thread.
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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.jh.listener.FullScreenAdListener;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig4;
import com.weltaria.common.utils.PriceUtils;

public class AdmobInterstitialAdapter extends BaseInterstitialAdapter {
    public static final int ADPLAT_ID = 108;
    /**
     * Measured in seconds, to match mInterLoadedTime, which is stored as epoch milliseconds
     * divided by 1000.
     */
    private static long ONE_HOUR_TIME = 3600;
    private InterstitialAd mInterstitialAd;
    private String mPid;
    /**
     * Set only by the load callback, and cleared by startRequestAd, load failure and
     * onFinishClearCache; isLoaded requires it.
     */
    private boolean interstialLoaded = false;
    /**
     * Together with isClick, keeps notifyShowAd and notifyClickAd to at most one call each per
     * request; both are reset in startRequestAd.
     */
    private boolean isShow = false;
    private boolean isClick = false;
    /**
     * Epoch seconds at which a direct AdMob ad loaded; 0 for mediated ads, and 0 switches off the
     * expiry check in isReadyShow.
     */
    private long mInterLoadedTime = 0;
    /**
     * Mediation adapter class name of the loaded ad; it is not reset per request, so it keeps the
     * old value when response info is null.
     */
    private String mIntersLoadName = "";
    private InterstitialAdLoadCallback mInterAdLoadListener = new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            // Only the first onAdLoaded after startRequestAd is handled; repeats are ignored until
            // the next request clears the flag.
            if (AdmobInterstitialAdapter.this.interstialLoaded) {
                return;
            }
            AdmobInterstitialAdapter.this.interstialLoaded = true;
            AdmobInterstitialAdapter.this.log(" Loaded");
            AdmobInterstitialAdapter.this.mInterstitialAd = interstitialAd;
            if (AdmobInterstitialAdapter.this.mInterstitialAd.getResponseInfo() != null) {
                AdmobInterstitialAdapter.this.mIntersLoadName = AdmobInterstitialAdapter.this.mInterstitialAd.getResponseInfo().getMediationAdapterClassName();
            }
            AdmobInterstitialAdapter.this.log("  Loaded name : " + AdmobInterstitialAdapter.this.mIntersLoadName);
            // A name matching SystemAdHelper.ADMOB_ADAPTER_NAME means a direct AdMob fill:
            // reporting is enabled, the load time is stamped and request reports are sent. Any
            // other name, including an empty one, disables reporting and leaves the time at 0, so
            // such an ad never expires.
            if (!TextUtils.equals(AdmobInterstitialAdapter.this.mIntersLoadName, SystemAdHelper.ADMOB_ADAPTER_NAME)) {
                AdmobInterstitialAdapter.this.canReportData = false;
                AdmobInterstitialAdapter.this.mInterLoadedTime = 0L;
            } else {
                AdmobInterstitialAdapter.this.canReportData = true;
                AdmobInterstitialAdapter.this.mInterLoadedTime = System.currentTimeMillis() / 1000;
                AdmobInterstitialAdapter.this.reportRequestAd();
                AdmobInterstitialAdapter.this.reportRequest();
            }
            // Success is notified for both direct and mediated fills, after canReportData has been
            // set for this ad.
            AdmobInterstitialAdapter.this.notifyRequestAdSuccess();
            AdmobErrorReporter.getInstance().reportAdSuccess();
            AdmobInterstitialAdapter.this.mInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    AdDebugHelper.LogE(" onPaidEvent mInterstitialAd adValue.getValueMicros() : " + adValue.getValueMicros());
                    // Only positive micro values go on. reportAppPurchase receives each of them
                    // whatever the precision, while price reporting below runs only for precision
                    // type 3.
                    if (adValue != null && adValue.getValueMicros() > 0) {
                        SystemAdHelper.getInstance().reportAppPurchase(adValue.getValueMicros(), AdmobInterstitialAdapter.this.adPlatConfig.platId, AdmobInterstitialAdapter.this.adzConfig.adzCode, AdmobInterstitialAdapter.this.mIntersLoadName, adValue.getPrecisionType());
                        int precisionType = adValue.getPrecisionType();
                        String price = PriceUtils.formatPrice(adValue.getValueMicros());
                        if (precisionType != 3) {
                            return;
                        }
                        // Direct AdMob prices go through the base reportPrice; mediated prices are
                        // stored in ReportManager under key 1.
                        if (TextUtils.equals(AdmobInterstitialAdapter.this.mIntersLoadName, SystemAdHelper.ADMOB_ADAPTER_NAME)) {
                            AdmobInterstitialAdapter.this.reportPrice(price, 1);
                        } else {
                            ReportManager.getInstance().putPriceValues(1, price);
                        }
                    }
                }
            });
            AdmobInterstitialAdapter.this.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    AdmobInterstitialAdapter.this.log(" onAdFailedToShowFullScreenContent");
                    AdmobInterstitialAdapter.this.notifyShowAdError(adError.getCode(), adError.getMessage());
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    AdmobInterstitialAdapter.this.log(" Opened");
                    // The SDK callback may arrive more than once, but the listener hears about the
                    // show only once per request.
                    if (!AdmobInterstitialAdapter.this.isShow) {
                        AdmobInterstitialAdapter.this.notifyShowAd();
                        AdmobInterstitialAdapter.this.isShow = true;
                    }
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    AdmobInterstitialAdapter.this.log(" Closed");
                    // Dismissal and the overlay's close touch both end in customCloseAd, so
                    // closing follows the same path either way.
                    AdmobInterstitialAdapter.this.customCloseAd();
                }

                @Override
                public void onAdImpression() {
                    AdmobInterstitialAdapter.this.log(" onAdImpression");
                }

                @Override
                public void onAdClicked() {
                    AdmobInterstitialAdapter.this.log(" onAdClicked");
                    if (!AdmobInterstitialAdapter.this.isClick) {
                        AdmobInterstitialAdapter.this.notifyClickAd();
                        AdmobInterstitialAdapter.this.isClick = true;
                    }
                }
            });
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            // Clearing the flag keeps isLoaded false. reportRequestAd is called for every failure,
            // whereas on success it is called only for direct AdMob fills.
            AdmobInterstitialAdapter.this.interstialLoaded = false;
            AdmobInterstitialAdapter.this.reportRequestAd();
            AdmobInterstitialAdapter.this.log("FailedToLoad = " + loadAdError.getCode());
            AdmobInterstitialAdapter.this.notifyRequestAdFail("FailedToLoad = " + loadAdError.getCode());
            AdmobErrorReporter.getInstance().reportErrorMsg(new AdmobErrorReporter.ErrorInfo(loadAdError.getCode(), loadAdError.getMessage()));
        }
    };

    public AdmobInterstitialAdapter(Context context, AdzConfig4 adzConfig4, AdPlatConfig adPlatConfig, FullScreenAdListener fullScreenAdListener) {
        super(context, adzConfig4, adPlatConfig, fullScreenAdListener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // The flags are reset before any early return, so a refused request also leaves isLoaded
        // false.
        this.interstialLoaded = false;
        this.isShow = false;
        this.isClick = false;
        if (SystemAdHelper.getInstance().isUnderAndroid6()) {
            return false;
        }
        // adIdVals is comma-separated and only its first entry is used as the placement id:
        // "p1,p2" gives "p1". ",,".split(",") yields an empty array, which the length check
        // rejects, and "" yields [""], which the isEmpty check rejects.
        String[] split = this.adPlatConfig.adIdVals.split(",");
        if (split.length < 1) {
            return false;
        }
        this.mPid = split[0];
        log("pid : " + this.mPid);
        if (TextUtils.isEmpty(this.mPid)) {
            return false;
        }
        Context context = this.ctx;
        // ctx is cast to Activity here and in startShowAd, so the adapter needs an Activity
        // context that is not finishing.
        if (context == null || ((Activity) context).isFinishing()) {
            return false;
        }
        ((Activity) this.ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdmobInterstitialAdapter admobInterstitialAdapter = AdmobInterstitialAdapter.this;
                admobInterstitialAdapter.log("loadInters mInterstitialAd : " + AdmobInterstitialAdapter.this.mInterstitialAd);
                // The load result is delivered to the shared mInterAdLoadListener field.
                InterstitialAd.load(AdmobInterstitialAdapter.this.ctx, AdmobInterstitialAdapter.this.mPid, AdmobInterstitialAdapter.this.getRequest(), AdmobInterstitialAdapter.this.mInterAdLoadListener);
            }
        });
        log("return true");
        // True only means the load was scheduled; the outcome is reported later through
        // notifyRequestAdSuccess or notifyRequestAdFail.
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd  ");
        // The base close flag is cleared before showing, so a later customCloseAd is treated as a
        // fresh close.
        this.isInterClose = false;
        // The overlay is added before the context check, and its close touch calls customCloseAd
        // just as dismissal does.
        FullScreenManager.getInstance(this.ctx).addFullScreenView(new FullScreenManager.FullScreenCloseListener() {
            @Override
            public void onTouchCloseAd() {
                AdmobInterstitialAdapter.this.customCloseAd();
            }
        });
        if (this.ctx == null || ((Activity) this.ctx).isFinishing()) {
            return;
        }
        ((Activity) this.ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ad is null if nothing has loaded yet or after onFinishClearCache, and then
                // nothing is shown.
                if (AdmobInterstitialAdapter.this.mInterstitialAd != null) {
                    AdmobInterstitialAdapter.this.mInterstitialAd.show((Activity) AdmobInterstitialAdapter.this.ctx);
                }
            }
        });
    }

    /**
     * An ad loaded at 1000 s is still ready at 4600 s (a difference of 3600, not over the limit)
     * and expires at 4601 s (3601). With a load time of 0 the result is always true.
     */
    private boolean isReadyShow() {
        long currentTimeMillis = (System.currentTimeMillis() / 1000) - this.mInterLoadedTime;
        AdDebugHelper.LogE("showInterstitial time : " + currentTimeMillis);
        if (this.mInterLoadedTime != 0 && currentTimeMillis > ONE_HOUR_TIME) {
            AdDebugHelper.LogE("showInterstitial over time  ");
            return false;
        }
        return true;
    }

    @Override
    public boolean isLoaded() {
        return this.interstialLoaded && isReadyShow();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // The ad and the load callback are released along with the flag, so isLoaded stays false
        // afterward.
        this.interstialLoaded = false;
        if (this.mInterAdLoadListener != null) {
            this.mInterAdLoadListener = null;
        }
        if (this.mInterstitialAd != null) {
            this.mInterstitialAd = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // finish() comes from the base adapter.
        finish();
    }

    private AdRequest getRequest() {
        return SystemAdHelper.getInstance().getRequest(this.ctx);
    }

    private void log(String str) {
        // Only the adzCode "INTERSTITAL3" gets the "Home Interstitial" label in debug logs.
        String str2 = TextUtils.equals("INTERSTITAL3", this.adzConfig.adzCode) ? "Home Interstitial" : "Interstitial";
        AdDebugHelper.LogDByDebug(this.adPlatConfig.platId + "------Admob " + str2 + str);
    }

    @Override
    public boolean isCacheRequest() {
        // Reports false to the base adapter.
        return false;
    }
}
