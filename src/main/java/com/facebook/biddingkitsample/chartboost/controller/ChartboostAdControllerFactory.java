/*
 * Turns a ChartboostAdFormat into the matching AdController for banner, interstitial or rewarded
 * video. createFactory returns an anonymous subclass, and only the banner controller gets the
 * Context, because it builds views. Any other format value throws IllegalStateException.
 */
package com.facebook.biddingkitsample.chartboost.controller;

import android.content.Context;

import com.facebook.biddingkit.gen.ChartboostAdFormat;
import com.facebook.biddingkitsample.ads.common.AdController;

public abstract class ChartboostAdControllerFactory
{
    public static ChartboostAdControllerFactory createFactory()
    {
        return new ChartboostAdControllerFactory()
        {
            @Override
            public AdController createController(ChartboostAdFormat adFormat, Context context)
            {
                switch (adFormat)
                {
                    case BANNER:
                        return new ChartboostBannerAdController(context);

                    case INTERSTITIAL:
                        return new ChartboostInterstitialAdController();

                    case REWARDED_VIDEO:
                        return new ChartboostRewardedVideoAdController();

                    default:
                        throw new IllegalStateException("Ad Format not matched by Chartboost controller");
                }
            }
        };
    }
    public abstract AdController createController(ChartboostAdFormat adFormat, Context context);
}
