/*
 * Caches and shows Chartboost interstitials at the fixed location "Default", using the winning
 * bid's payload. The listener gets only onAdRequest from here, while load, show, click and close
 * results come through the shared delegate in ChartboostAdManager. show does nothing if no
 * interstitial is cached at that location, and destroy releases nothing.
 */
package com.facebook.biddingkitsample.chartboost.controller;

import android.util.Log;
import android.view.ViewGroup;

import com.chartboost.sdk.Chartboost;
import com.facebook.biddingkitsample.ads.common.AdController;
import com.facebook.biddingkitsample.ads.common.AdListener2;

/**
 * AdController to display interstitial chartboost ads
 */
public class ChartboostInterstitialAdController implements AdController
{
    private static String logTag="DAU-Bidding-ChartboostInterstitialAdController";
    private AdListener2 listener;

    @Override
    public void setContainer(ViewGroup container) {}

    @Override
    public void setListener(AdListener2 listener)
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
        // The cache outcome arrives as didCacheInterstitial or didFailToLoadInterstitial on the
        // shared delegate.
        Chartboost.cacheInterstitial("Default", bidParams.getPayload());
    }

    @Override
    public void destroy()
    {

    }
}
