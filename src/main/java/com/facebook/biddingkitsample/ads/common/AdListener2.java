package com.facebook.biddingkitsample.ads.common;

/**
 * The events of a bid ad (its controllers' listener), as the zone controllers receive them: the
 * auction and its price, then the ad's load, show, click, reward and close.
 */
public interface AdListener2 {
    /**
     * Sent as a load begins, before onAdLoaded or onAdLoadFailed.
     */
    void onAdRequest();

    void onAdLoaded();

    void onAdLoadFailed();

    void onAdShow();

    void onAdClick();

    void onAdCompleted();

    /**
     * errorMsg is the network's own text.
     */
    void onAdShowFailed(String errorMsg);

    void onAdClosed();

    void onAdRewarded(String rewardType);

    void onAdBidAuction();

    void onAdBidPrice(int platform);
}
