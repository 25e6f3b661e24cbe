/*
 * Loads and shows a Chartboost banner inside a caller-supplied ViewGroup and reports its events to
 * an AdListener2. setPlacementId and setListener should be called before loadAd, which builds the
 * banner and caches it with the bid payload. show then attaches it to the container, and destroy
 * detaches it. All view work is posted to the UI thread of the Activity passed in, so the context
 * must be an Activity and the posted steps run in call order.
 */
package com.facebook.biddingkitsample.chartboost.controller;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.chartboost.sdk.Banner.BannerSize;
import com.chartboost.sdk.ChartboostBanner;
import com.chartboost.sdk.ChartboostBannerListener;
import com.chartboost.sdk.Events.ChartboostCacheError;
import com.chartboost.sdk.Events.ChartboostCacheEvent;
import com.chartboost.sdk.Events.ChartboostClickError;
import com.chartboost.sdk.Events.ChartboostClickEvent;
import com.chartboost.sdk.Events.ChartboostShowError;
import com.chartboost.sdk.Events.ChartboostShowEvent;
import com.facebook.biddingkitsample.ads.common.AdController;
import com.facebook.biddingkitsample.ads.common.AdListener2;

/**
 * AdController to display banner chartboost ads
 */
public class ChartboostBannerAdController implements ChartboostBannerListener,AdController
{
    private static String logTag="DAU-Bidding-ChartboostBannerAdController";
    private ViewGroup container;
    private AdListener2 listener;
    private ChartboostBanner banner;
    /**
     * Wrapper created in loadAd; show adds this wrapper, not the banner itself, to the container,
     * and destroy removes it.
     */
    private FrameLayout bannerContainer;
    private Context context;
    private String placementId;
    public ChartboostBannerAdController(Context context) {
        this.context = context;
    }

    @Override
    public void setContainer(ViewGroup container)
    {
        this.container = container;
    }

    @Override
    public void setListener(AdListener2 listener)
    {
        this.listener = listener;
    }
    public void setPlacementId(String placementId)
    {
        this.placementId = placementId;
    }

    @Override
    public void loadAd(com.facebook.biddingkit.gen.BidParams bidParams)
    {
        Log.d(logTag," loadAd");
        // onAdRequest fires at once on the calling thread, before the banner exists.
        if(listener!=null)listener.onAdRequest();

        ((Activity)context).runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d(logTag," loadAd rootView : "+container);
                bannerContainer = new FrameLayout(context);
                FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                bannerLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

                // 1. Instantiate a Chartboost Banner
                Log.d(logTag," loadAd placementId : "+placementId);
                // This controller is the banner's listener, so cache, show and click results
                // arrive in the callbacks below.
                banner = new ChartboostBanner(context,placementId , BannerSize.STANDARD,ChartboostBannerAdController.this);


                // With refresh off, the banner keeps the one creative cached for this bid's
                // payload.
                banner.setAutomaticallyRefreshesContent(false);
                // 2. Add the banner to the view
                bannerContainer.addView(banner, bannerLayoutParams);
                // Caches the ad for the winning bid's payload; success or failure comes back
                // through onAdCached.
                banner.cache(bidParams.getPayload());
            }
        });
    }

    @Override
    public void show()
    {
        Log.d(logTag," showAdView ");
        ((Activity)context).runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d(logTag," showAdView mChartboostBanner : "+banner);
                // 3. Add the banner to a parent view of your choice
                if(container!=null)
                {
                    RelativeLayout.LayoutParams bannerParentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    bannerParentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    container.addView(bannerContainer, bannerParentLayoutParams);
                }
                // Needs loadAd's runnable to have run first, since banner is null until then.
                banner.show();
            }
        });
    }
    @Override
    public void destroy()
    {
        Log.d(logTag," finishAd");
        ((Activity)context).runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The wrapper is non-null only after loadAd has run; destroy clears the banner
                // reference but leaves the wrapper set.
                if(bannerContainer!=null)
                {
                    if(container!=null)container.removeView(bannerContainer);
                    banner = null;
                }
            }
        });
    }


    //================ Chartboost banner listener ================================
    @Override
    public void onAdCached(ChartboostCacheEvent chartboostCacheEvent, ChartboostCacheError chartboostCacheError)
    {
        Log.d(logTag," onAdCached ");
        // A null cache error means success; any error is logged by code and then reported as
        // onAdLoadFailed.
        if(chartboostCacheError==null)
        {
            if(listener!=null)listener.onAdLoaded();
        }else {
            Log.d(logTag," onAdCached fail "+chartboostCacheError.code.name());
            if(listener!=null)listener.onAdLoadFailed();
        }

    }

    @Override
    public void onAdShown(ChartboostShowEvent chartboostShowEvent, ChartboostShowError chartboostShowError)
    {
        Log.d(logTag,"");
        // Show errors are ignored, so the listener hears nothing when showing fails; clicks below
        // work the same way.
        if(chartboostShowError==null)
        {
            if(listener!=null)listener.onAdShow();
        }
    }

    @Override
    public void onAdClicked(ChartboostClickEvent chartboostClickEvent, ChartboostClickError chartboostClickError)
    {
        Log.d(logTag,"onAdClicked");
        if(chartboostClickError==null)
        {
            if(listener!=null)listener.onAdClick();
        }
    }

}
