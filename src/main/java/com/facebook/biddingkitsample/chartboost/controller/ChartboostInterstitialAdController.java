package com.facebook.biddingkitsample.chartboost.controller;

import android.util.Log;
import android.view.ViewGroup;

import com.chartboost.sdk.Chartboost;
import com.facebook.biddingkitsample.fA.zl.fA;
import com.facebook.biddingkitsample.fA.zl.zl;

/**
 * AdController to display interstitial chartboost ads
 */
public class ChartboostInterstitialAdController implements fA
{
    private static String logTag="DAU-Bidding-ChartboostInterstitialAdController";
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
        if (Chartboost.hasInterstitial("Default"))
        {
            Chartboost.showInterstitial("Default");
        }
    }

    @Override
    public void loadAd(com.facebook.biddingkit.gen.BidParams bidParams)
    {
        if(listener!=null)listener.onAdRequest();
        Log.d(logTag," loadAd ");
        Chartboost.cacheInterstitial("Default", bidParams.uA());
    }

    @Override
    public void destroy()
    {

    }
}
