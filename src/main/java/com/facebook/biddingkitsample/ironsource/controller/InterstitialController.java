/*
 * Loads and shows an ironSource demand-only interstitial from a bid payload and forwards the SDK's
 * events to an AdListener2. loadAd records the placement id, registers the listener field with the
 * SDK, and loads using the bid's ad markup; showAd only acts once the SDK reports that placement
 * ready. Every callback checks for a listener first, so setAdListener must come before loadAd for
 * onAdRequest and the later events to be delivered.
 */
package com.facebook.biddingkitsample.ironsource.controller;

import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.facebook.biddingkit.gen.BidParams;
import com.facebook.biddingkitsample.ads.common.AdController;
import com.facebook.biddingkitsample.ads.common.AdListener2;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;

public class InterstitialController implements AdController {

    private static String TAG = "DAU-Bidding-IronSourceInterstController";
    private AdListener2 adListener;
    private String adUnitId;

    @Override
    public void setAdListener(AdListener2 adListener) {
        this.adListener = adListener;
    }

    @Override
    public void showAd() {
        Log.d(TAG, " showAd ");
        // A null or empty adUnitId means loadAd has not run yet; a placement that is not ready is
        // skipped with no callback at all.
        if (!TextUtils.isEmpty(adUnitId) && IronSource.isISDemandOnlyInterstitialReady(adUnitId)) {
            IronSource.showISDemandOnlyInterstitial(adUnitId);
        }
    }

    @Override
    public void loadAd(BidParams bidParams) {
        Log.d(TAG, " loadAd ");
        if (adListener != null) {
            adListener.onAdRequest();
        }

        // Stored so showAd can later check and show the same placement that was loaded.
        adUnitId = bidParams.getPlacementId();
        // The listener is registered through a static IronSource call before the load starts, so
        // the load's callbacks reach this controller's listener.
        IronSource.setISDemandOnlyInterstitialListener(interstitialListener);
        IronSource.loadISDemandOnlyInterstitialWithAdm(adUnitId, bidParams.getPayload());
    }

    /**
     * Nothing to attach or release: the SDK presents the interstitial itself.
     */
    @Override
    public void attachView(ViewGroup adContainer) {

    }

    @Override
    public void destroy() {

    }

    /**
     * Bridges SDK events to AdListener2; IronSourceError details are logged nowhere and not
     * forwarded.
     */
    ISDemandOnlyInterstitialListener interstitialListener = new ISDemandOnlyInterstitialListener() {
        /**
         * Invoked when interstitial ad opened
         */
        @Override
        public void onInterstitialAdOpened(String instanceId) {
            Log.d(TAG, "onInterstitialAdOpened ");
            if (adListener != null) {
                adListener.onAdShow();
            }
        }

        /**
         * Invoked when the interstitial ad closed
         */
        @Override
        public void onInterstitialAdClosed(String instanceId) {
            Log.d(TAG, "onInterstitialAdClosed ");
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }

        /**
         * invoked when Interstitial failed to show
         */
        @Override
        public void onInterstitialAdShowFailed(String instanceId, IronSourceError error) {
            Log.d(TAG, "onInterstitialAdShowFailed ");
            if (adListener != null) {
                // Show failure is the only event here that passes the instance id on.
                adListener.onAdShowFailed(instanceId);
            }


        }


        @Override
        public void onInterstitialAdReady(String instanceId) {
            Log.d(TAG, "onInterstitialAdReady ");
            if (adListener != null) {
                // This is the point after which showAd's readiness check passes.
                adListener.onAdLoaded();
            }
        }

        /**
         * Invoked when interstitial ad failed to load
         */
        @Override
        public void onInterstitialAdLoadFailed(String instanceId, IronSourceError error) {
            Log.d(TAG, "onInterstitialAdLoadFailed ");

            if (adListener != null) {
                adListener.onAdLoadFailed();
            }
        }

        /**
         * Invoked when end user clicked on the interstitial ad
         */
        @Override
        public void onInterstitialAdClicked(String instanceId) {
            Log.d(TAG, "onInterstitialAdClicked ");

            if (adListener != null) {
                adListener.onAdClick();
            }
        }
    };
}
