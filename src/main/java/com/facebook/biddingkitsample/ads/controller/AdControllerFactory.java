/*
 * Maps a Facebook bid format to a matching controller built with the given context: a 50-high
 * banner, an interstitial or a rewarded video. create returns an anonymous factory that implements
 * this mapping. Any other format throws IllegalStateException instead of returning null, so
 * callers must pass one of these three formats.
 */
package com.facebook.biddingkitsample.ads.controller;

import android.content.Context;

import com.facebook.biddingkit.gen.FacebookAdBidFormat;
import com.facebook.biddingkitsample.ads.common.AdController;

/**
 * 产品广告请求抽象工厂
 */

public abstract class AdControllerFactory {

    /**
     * 创建 Factory
     */
    public static AdControllerFactory create() {
        return new AdControllerFactory() {
            @Override
            public AdController createController(FacebookAdBidFormat adType, Context context) {
                switch (adType) {
                    case BANNER_HEIGHT_50:
                        return new BannerController(context);
                    case INTERSTITIAL:
                        return new InterstitialController(context);
                    case REWARDED_VIDEO:
                        return new RewardedVideoController(context);
                    default:
                        throw new IllegalStateException("Ad Format not matched by Facebook controller");
                }

            }
        };
    }

    /**
     * 创建Controller
     */
    public abstract AdController createController(FacebookAdBidFormat adType, Context context);
}
