package com.facebook.biddingkitsample.chartboost.controller;

import android.util.Log;
import android.view.ViewGroup;

import com.chartboost.sdk.Chartboost;
import com.facebook.biddingkitsample.fA.zl.fA;
import com.facebook.biddingkitsample.fA.zl.zl;

public class ChartboostRewardedVideoAdController implements fA
{
    private static String logTag="DAU-Bidding-ChartboostRewardedVideoAdController";
    private zl listener;
    @Override
    public void setContainer(ViewGroup container) {}

    @Override
    public void setListener(zl listener)
    {
        this.listener = listener;
    }

    @Override
    public void show()
    {
        Log.d(logTag," showAd ");
        if (Chartboost.hasRewardedVideo("Game Over"))
        {
            Chartboost.showRewardedVideo("Game Over");
        }
    }

    @Override
    public void loadAd(com.facebook.biddingkit.gen.BidParams bidParams)
    {
        Log.d(logTag," loadAd ");
        if(listener!=null)listener.onAdRequest();
        Chartboost.cacheRewardedVideo("Game Over", bidParams.uA());
    }

    @Override
    public void destroy()
    {

    }
}
