/*
 * Loads and shows an ironSource demand-only rewarded video from a bid payload and relays the SDK's
 * events to an AdListener2. loadAd saves the placement id, registers the listener field with the
 * SDK, then loads with the bid's ad markup; showAd plays the video only when the SDK reports it
 * available for that placement. Each callback is dropped when no listener is set, so setAdListener
 * has to be called before loadAd. Reward delivery is reported separately from closing, and the
 * order of those two comes from the SDK.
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
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

public class RewardedVideoController implements AdController {

    private static String TAG = "DAU-Bidding-IronSourceRewardedVideoAdController";
    private AdListener2 adListener;
    private String adUnitId;

    @Override
    public void setAdListener(AdListener2 adListener) {
        this.adListener = adListener;
    }

    @Override
    public void showAd() {
        Log.d(TAG, " showAd ");
        // Without a prior loadAd adUnitId is null and nothing happens; an unavailable video is
        // skipped silently, with no show-failed callback.
        if (!TextUtils.isEmpty(adUnitId) && IronSource.isISDemandOnlyRewardedVideoAvailable(adUnitId)) {
            IronSource.showISDemandOnlyRewardedVideo(adUnitId);
        }
    }

    @Override
    public void loadAd(BidParams bidParams) {
        Log.d(TAG, " loadAd ");
        if (adListener != null) {
            adListener.onAdRequest();
        }

        // showAd reuses this id, so it must match the placement the payload was loaded for.
        adUnitId = bidParams.getPlacementId();
        // Registering before the load makes sure the load-success or load-failure callback reaches
        // this controller.
        IronSource.setISDemandOnlyRewardedVideoListener(rewardedVideoListener);
        IronSource.loadISDemandOnlyRewardedVideoWithAdm(adUnitId, bidParams.getPayload());
    }

    /**
     * Rewarded video is presented by the SDK, so there is no container to attach and nothing to
     * release.
     */
    @Override
    public void attachView(ViewGroup adContainer) {

    }

    @Override
    public void destroy() {

    }

    /**
     * Each SDK callback is turned into the matching AdListener2 call; IronSourceError objects are
     * not forwarded.
     */
    ISDemandOnlyRewardedVideoListener rewardedVideoListener = new ISDemandOnlyRewardedVideoListener() {

        /**
         * invoked when Rewarded Video failed to show
         */
        @Override
        public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError error) {
            Log.d(TAG, "onRewardedVideoAdShowFailed ");
            if (adListener != null) {
                // The instance id is passed on so the listener knows which placement failed to
                // show.
                adListener.onAdShowFailed(instanceId);
            }
        }

        @Override
        public void onRewardedVideoAdClosed(String instanceId) {
            Log.d(TAG, "onRewardedVideoAdClosed ");
            if (adListener != null) {
                adListener.onAdClosed();
            }
        }

        @Override
        public void onRewardedVideoAdRewarded(String instanceId) {
            Log.d(TAG, "onRewardedVideoAdRewarded ");
            if (adListener != null) {

                // The instance id goes with the reward so the listener can tie it to the placement
                // that earned it.
                adListener.onAdRewarded(instanceId);
            }
        }

        /**
         * invoked when the Rewarded Video failed to load
         */
        @Override
        public void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError error) {
            Log.d(TAG, "onRewardedVideoAdLoadFailed ");
            if (adListener != null) {
                adListener.onAdLoadFailed();
            }
        }

        @Override
        public void onRewardedVideoAdOpened(String instanceId) {
            Log.d(TAG, "onRewardedVideoAdOpened ");
            if (adListener != null) {
                adListener.onAdShow();
            }
        }

        /**
         * invoked after a Rewarded Video is clicked.
         */
        @Override
        public void onRewardedVideoAdClicked(String instanceId) {
            Log.d(TAG, "onInterstitialAdClicked ");
            if (adListener != null) {
                adListener.onAdClick();
            }
        }

        /**
         * invoked right after the Rewarded Video has successfully loaded
         */
        @Override
        public void onRewardedVideoAdLoadSuccess(String instanceId) {
            Log.d(TAG, "onRewardedVideoAdLoadSuccess ");
            if (adListener != null) {
                // After this callback showAd's availability check can pass.
                adListener.onAdLoaded();
            }
        }
    };
}
