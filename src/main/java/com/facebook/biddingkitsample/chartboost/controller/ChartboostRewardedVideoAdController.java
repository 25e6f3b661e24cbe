/*
 * Caches and shows Chartboost rewarded videos at the fixed location "Game Over", the same name
 * under which ChartboostAdapter registers its delegate. Only onAdRequest goes to the listener
 * directly, and later events come through ChartboostAdManager. show is skipped when no video is
 * cached there, and destroy releases nothing.
 */
package com.facebook.biddingkitsample.chartboost.controller;

import android.util.Log;
import android.view.ViewGroup;

import com.chartboost.sdk.Chartboost;
import com.facebook.biddingkitsample.ads.common.AdController;
import com.facebook.biddingkitsample.ads.common.AdListener2;

public class ChartboostRewardedVideoAdController implements AdController
{
    private static String logTag="DAU-Bidding-ChartboostRewardedVideoAdController";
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
        // The cache outcome arrives as didCacheRewardedVideo or didFailToLoadRewardedVideo on the
        // shared delegate.
        Chartboost.cacheRewardedVideo("Game Over", bidParams.getPayload());
    }

    @Override
    public void destroy()
    {

    }
}
