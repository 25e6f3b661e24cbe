package com.facebook.biddingkitsample.ads.mintegral.controller;

import android.content.Context;

/**
 * A Mintegral interstitial video won by a bid: the same full-screen video unit as the rewarded
 * one, whose completion gives no reward.
 */
public class MintegralInterstitialController extends MintegralRewardedVideoController {

    public MintegralInterstitialController(Context context) {
        super(context);
    }

    @Override
    protected void onCompleted() {
    }
}
