/*
 * Adapts an AdColony interstitial to the base interstitial adapter's flow. startRequestAd reads
 * the app and zone ids from the platform config, initializes the SDK through AdColonyManager and
 * asks AdColony for an interstitial, whose outcome arrives in the shared listener. The listener
 * stores the filled ad, sets isLoad, and passes fill, no-fill, open, close and click on to the
 * base class's notify methods. isLoaded and startShowAd both need the stored ad and the isLoad
 * flag, so an ad can only be shown after a fill callback.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig4;
import com.jh.listener.FullScreenAdListener;
import com.ads.Msg.AdDebugHelper;

public class AdColonyInterstitialAdapter extends BaseInterstitialAdapter {

    public static final int ADPLAT_ID = 757;
    private AdColonyAdOptions adOptions;
    /**
     * Set true only by a fill and cleared by each new request, so an ad kept from an earlier
     * request is not reported as loaded while a fresh request is pending.
     */
    private boolean isLoad;
    /**
     * 管理广告对象
     */
    private AdColonyInterstitial interstitialAd;
    /**
     * One callback object is passed to every requestInterstitial call, so the results of all
     * requests on this adapter arrive here.
     */
    private AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {

        @Override
        public void onRequestFilled(AdColonyInterstitial ad) {
            log("onRequestFilled");
            // notifyRequestAdSuccess runs before isLoad and interstitialAd are assigned below.
            notifyRequestAdSuccess();
            isLoad = true;
            interstitialAd = ad;
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            log("onRequestNotFilled");
            notifyRequestAdFail("onRequestNotFilled");
        }

        @Override
        public void onOpened(AdColonyInterstitial ad) {
            log("onOpened");
            notifyShowAd();
        }

        @Override
        public void onClosed(AdColonyInterstitial ad) {
            log("onClosed");
            notifyCloseAd();
        }

        @Override
        public void onExpiring(AdColonyInterstitial ad) {
            log("onExpiring");
        }

        @Override
        public void onLeftApplication(AdColonyInterstitial ad) {
            log("onLeftApplication");
        }

        @Override
        public void onClicked(AdColonyInterstitial ad) {
            log("onClicked");
            notifyClickAd();
        }
    };

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    public AdColonyInterstitialAdapter(Context ctx, AdzConfig4 adzCfg, AdPlatConfig pc, FullScreenAdListener adListener) {
        super(ctx, adzCfg, pc, adListener);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (null != interstitialAd) {
            // SYS() is called on the held ad before the reference is dropped.
            interstitialAd.SYS();
            interstitialAd = null;
        }

        if (listener != null) {
            listener = null;
        }

    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Cleared first so that isLoaded returns false while this request is in flight, even if an
        // older ad object is still held.
        isLoad = false;
        // adIdVals is expected as "appId,zoneId"; entries after the second are ignored, and fewer
        // than two entries make the method return false.
        String[] adIds = adPlatConfig.adIdVals
                .split(",");
        if (adIds.length >= 2) {
            String appId = adIds[0];
            String mPid = adIds[1];
            log("appid " + appId);
            log("mPid " + mPid);
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(mPid)) {
                return false;
            }


            // ctx is cast to Activity, so the adapter must be built with an Activity context.
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                boolean isInit = AdColonyManager.getInstance().init(((Activity) ctx), appId, mPid);
                if (isInit) {
                    // Options are built once and reused by later requests on the same adapter.
                    if (adOptions == null) {
                        adOptions = new AdColonyAdOptions().fA(false)
                                .zl(false);
                    }

                    AdColony.requestInterstitial(mPid, listener, adOptions);

                } else {
                    log("sdk未初始化");

                }
                // true is returned whether or not init succeeded; when it failed, no request was
                // made, so no listener callback follows from this call.
                return true;
            } else {
                return false;

            }
        } else {
            return false;
        }

    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        // Does nothing when the activity is finishing or no filled ad is held, and no failure is
        // reported in either case.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            if (interstitialAd != null && isLoad) {
                interstitialAd.fA();
            }
        } else {
            return;
        }

    }

    @Override
    public boolean isLoaded() {
        if (null != interstitialAd) {
            // The result of Msg() is only logged and does not affect the returned value.
            log("isExpired " + interstitialAd.Msg());

        }
        return interstitialAd != null && isLoad;
    }


    private void log(String msg) {
        String TAG = adPlatConfig.platId + "------Adcolony Inter ";
        AdDebugHelper.LogDByDebug(TAG + msg);
    }

}
