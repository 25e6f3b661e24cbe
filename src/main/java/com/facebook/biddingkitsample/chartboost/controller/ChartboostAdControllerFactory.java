package com.facebook.biddingkitsample.chartboost.controller;

import android.content.Context;

import com.facebook.biddingkit.gen.ChartboostAdFormat;
import com.facebook.biddingkitsample.fA.zl.fA;

public abstract class ChartboostAdControllerFactory
{
    public static ChartboostAdControllerFactory createFactory()
    {
        return new ChartboostAdControllerFactory()
        {
            @Override
            public fA createController(ChartboostAdFormat adFormat, Context context)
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
    public abstract fA createController(ChartboostAdFormat adFormat, Context context);
}
