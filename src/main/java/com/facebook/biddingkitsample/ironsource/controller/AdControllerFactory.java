/*
 * Maps an ironSource ad format to the controller that loads and shows it. createFactory returns an
 * anonymous implementation that builds a new controller on each call; neither branch uses ctx.
 */
package com.facebook.biddingkitsample.ironsource.controller;

import android.content.Context;

import com.facebook.biddingkit.gen.IronSourceAdFormat;
import com.facebook.biddingkitsample.ads.common.AdController;

public abstract class AdControllerFactory {

    public static AdControllerFactory createFactory() {
        return new AdControllerFactory() {
            @Override
            public AdController createController(IronSourceAdFormat adFormat, Context ctx) {
                switch (adFormat) {
                    case INTERSTITIAL:
                        return new InterstitialController();
                    case REWARDED_VIDEO:
                        return new RewardedVideoController();
                    default:
                        // A null adFormat throws NullPointerException at the switch before
                        // reaching this branch.
                        throw new IllegalStateException(
                                "Ad Format not matched by IronSource controller"
                        );
                }

            }
        };
    }

    public abstract AdController createController(IronSourceAdFormat adFormat, Context ctx);
}
