/*
 * create() returns one anonymous implementation that builds a new controller on every call, bound
 * to the given context. Nothing is cached, so each zone load gets its own controller and its own
 * listener state.
 */
package com.facebook.biddingkitsample.ads.mintegral.controller;

import android.content.Context;

import com.facebook.biddingkitsample.ads.common.AdController;

/**
 * Maps a zone's adzType to a Mintegral bid controller: 0 banner, 1 interstitial, 4 rewarded
 * video; any other type throws IllegalStateException.
 */
public abstract class MintegralAdControllerFactory {

    public abstract AdController createController(int adzType, Context context);

    public static MintegralAdControllerFactory create() {
        return new MintegralAdControllerFactory() {
            @Override
            public AdController createController(int adzType, Context context) {
                switch (adzType) {
                    case 0:
                        return new MintegralBannerController(context);
                    case 1:
                        return new MintegralInterstitialController(context);
                    case 4:
                        return new MintegralRewardedVideoController(context);
                    default:
                        // An unknown type throws at the point where the controller is made, rather
                        // than giving the caller a null controller to fail on later.
                        throw new IllegalStateException("Ad Format not matched by Mintegral controller");
                }
            }
        };
    }
}
