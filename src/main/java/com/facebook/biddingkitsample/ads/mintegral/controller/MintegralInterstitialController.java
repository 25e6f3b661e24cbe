package com.facebook.biddingkitsample.ads.mintegral.controller;

import android.content.Context;

/**
 * A Mintegral interstitial video won by a bid: the same full-screen video unit as the rewarded
 * one (an interstitial zone takes no reward from its completion).
 */
public class MintegralInterstitialController extends MintegralRewardedVideoController {

    /**
     * No overrides: loading, showing and callbacks are all the rewarded controller's.
     */
    public MintegralInterstitialController(Context context) {
        super(context);
    }
}
