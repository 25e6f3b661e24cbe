/*
 * Loads and shows a Facebook rewarded video from a bid payload and forwards its events to an
 * AdListener2. Each loadAd frees the previous ad, creates a new RewardedVideoAd for the placement
 * and loads it with the payload, with this class as SDK listener. showAd plays the video only once
 * the SDK reports it loaded. The impression callback reports onAdShow, completion reports
 * onAdCompleted, and closing frees the ad before onAdClosed is sent.
 */
package com.facebook.biddingkitsample.ads.controller;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.facebook.biddingkit.gen.BidParams;
import com.facebook.biddingkitsample.ads.common.AdController;
import com.facebook.biddingkitsample.ads.common.AdListener2;

public class RewardedVideoController implements RewardedVideoAdListener, AdController {
    private static String TAG = "DAU-Bidding-FBRVideoController";
    private Context context;

    /**
     * Null before the first load and after each destroyAd, which showAd checks before showing.
     */
    @Nullable
    private RewardedVideoAd rewardedVideoAd;
    private AdListener2 listener;

    public RewardedVideoController(Context context) {
        this.context = context;
    }

    @Override
    public void setAdParent(ViewGroup adParent) {
        
    }

    @Override
    public void setAdListener(AdListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd(BidParams bidParams) {
        Log.d(TAG, " loadAd");

        if (listener != null) {
            listener.onAdRequest();
        }

        // Freeing first means each load uses a fresh RewardedVideoAd bound to this listener, and
        // the old one is not left alive.
        destroyAd();

        rewardedVideoAd = new RewardedVideoAd(context, bidParams.getPlacementId());

        // The bid payload is the ad's source; loaded or failed results come back through
        // onAdLoaded or onError.
        RewardedVideoAd.RewardedVideoLoadAdConfig loadAdConfig = rewardedVideoAd.buildLoadAdConfig()
                .withAdListener(this)
                .withBid(bidParams.getPayload())
                .build();

        rewardedVideoAd.loadAd(loadAdConfig);
    }

    @Override
    public void showAd() {
        Log.d(TAG, " showAd");

        // Before onAdLoaded, or after closing has freed the ad, this does nothing and sends no
        // callback.
        if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
            rewardedVideoAd.show();
        }
    }

    /**
     * Frees the ad; it is also freed on reload or when the video is closed.
     */
    @Override
    public void destroy() {
        destroyAd();
    }

    private void destroyAd() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e(TAG, "Rewarded Video failed to load: " + adError.getErrorMessage());

        if (listener != null) {
            listener.onAdLoadFailed();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d(TAG, "Ad Loaded");

        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(TAG, "Rewarded Video Clicked");
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(TAG, "Rewarded Video impression logged!");
        // Here the impression callback is what signals that the ad was shown.
        if (listener != null) {
            listener.onAdShow();
        }

    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.d(TAG, "Rewarded Video Completed");

        // Completion is reported on its own, before and apart from onAdClosed.
        if (listener != null) {
            listener.onAdCompleted();
        }
    }

    @Override
    public void onRewardedVideoClosed() {
        // The ad is freed before onAdClosed is sent, so a later showAd needs another loadAd first.
        destroyAd();
        Log.d(TAG, "Rewarded Video Closed");

        if (listener != null) {
            listener.onAdClosed();
        }
    }

}
