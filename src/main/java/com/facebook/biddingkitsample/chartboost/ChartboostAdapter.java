/*
 * Sets up one Chartboost bidding zone. It reads the app id, signature and location from the
 * comma-separated ad id string, then picks the ad format and a matching controller from the zone
 * type. It wires in the shared delegate and the adapter's listener, and initialises the SDK.
 * createBidder later builds a ChartboostBidder from the same fields, so initialize must run first.
 */
package com.facebook.biddingkitsample.chartboost;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.chartboost.sdk.Chartboost;
import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.gen.ChartboostAdFormat;
import com.facebook.biddingkitsample.chartboost.controller.ChartboostAdControllerFactory;
import com.facebook.biddingkitsample.chartboost.controller.ChartboostBannerAdController;
import com.ads.adapters.ChartboostAdsManager;
import com.jh.bidadapter.BidAdapter;
import com.jh.config.AdRequestInfo;
import com.jh.config.AdzConfig;
import com.ads.mediation.AdsMediator;

public class ChartboostAdapter  extends BidAdapter
{
    private static String TAG = "DAU-Bidding-ChartboostAdapter";
    private String appId,appSignature,location;
    private String bidId;
    private String bidPayload;
    private ChartboostAdFormat adFormat;
    private String storeUrl;
    private String[] categories;
    private String sdkVersion;
    /**
     * bidId and bidPayload start empty and this class never assigns them again, so createBidder
     * passes empty strings for both.
     */
    public ChartboostAdapter(Context context)
    {
        ctx = context;

        bidId = "";
        bidPayload = "";
        storeUrl = AdsMediator.getInstance().storeUrl;

        String category = AdsMediator.getInstance().category;
        categories = new String[]{category};

        sdkVersion= Chartboost.getSDKVersion();
        Log.d(TAG," ChartboostAdapter mStoreUrl : "+storeUrl);
        Log.d(TAG," ChartboostAdapter mCategories : "+categories);
    }

    public void initialize(AdzConfig adzConfig, AdRequestInfo bidConfig)
    {
        setConfig(adzConfig, 739);
        this.bidConfig = bidConfig;
        parseAdIds();
        // The format and controller are made only on the first initialize; later calls keep them
        // even if the zone type has changed.
        if(adFormat==null)
        {
            ChartboostAdFormat adFormat = mapAdFormat();
            mCurrentAdController = ChartboostAdControllerFactory.createFactory().createController(adFormat, ctx);
            this.adFormat = adFormat;
        }
        Log.d(TAG,"initialize adzConfig.AdType : "+adzConfig.AdType);
        // The listener is keyed by the zone's AdType, but ChartboostAdManager only calls the
        // listeners stored under "inters" or "video".
        ChartboostAdManager.getInstance().addListener(adzConfig.AdType,adapterBidAdListener);
        // ad zone types: 0 banner, 1 interstitial, 4 rewarded video
        switch (this.bidConfig.adzType)
        {
            case 0:
                ChartboostAdsManager.getInstance().addBannerDelegate("mBanner",ChartboostAdManager.getInstance().getChartboostDelegate());
                ChartboostBannerAdController chartBannerCtrl = (ChartboostBannerAdController) mCurrentAdController;
                chartBannerCtrl.setPlacementId(location);
                break;
            case 1:
                ChartboostAdsManager.getInstance().addInterstitialDelegate("Default",ChartboostAdManager.getInstance().getChartboostDelegate());
                break;
            case 4:
                ChartboostAdsManager.getInstance().addRewardedDelegate("Game Over",ChartboostAdManager.getInstance().getChartboostDelegate());
                break;
        }
        ChartboostAdsManager.getInstance().initChartboost(ctx,appId,appSignature,location,null);
    }

    private void parseAdIds()
    {
        // Expects "appId,appSignature,location": for example, "a1,s1,loc" gives appId a1,
        // appSignature s1 and location loc. Extra parts are ignored, and fewer than three leaves
        // the fields and isCheck untouched.
        String[] adIDs = bidConfig.adIdVals.split(",");
        if(adIDs.length<3) return;
        Log.d(TAG," setIDVals 0 : "+adIDs[0]);
        Log.d(TAG," setIDVals 1 : "+adIDs[1]);
        Log.d(TAG," setIDVals 2 : "+adIDs[2]);
        appId =adIDs[0];
        appSignature =adIDs[1];
        location = adIDs[2];
        // isCheck needs only appId and location; the signature may be empty.
        if(!TextUtils.isEmpty(appId)&&!TextUtils.isEmpty(location))
        {
            isCheck=true;
        }
    }
    private ChartboostAdFormat mapAdFormat()
    {
        // Unlisted zone types fall back to rewarded video; for example, adzType 2 maps to
        // REWARDED_VIDEO.
        ChartboostAdFormat adFormat = ChartboostAdFormat.REWARDED_VIDEO;
        switch (bidConfig.adzType)
        {
            case 0:
                adFormat=ChartboostAdFormat.BANNER;
                break;
            case 1:
                adFormat=ChartboostAdFormat.INTERSTITIAL;
                break;
            case 4:
                adFormat=ChartboostAdFormat.REWARDED_VIDEO;
                break;
            default:

        }
        return adFormat;
    }

    @Nullable
    public Bidder createBidder()
    {
        Bidder bidder = new com.facebook.biddingkit.chartboost.ChartboostBidder.ChartboostBidderBuilder(appId, location, bidId, bidPayload, adFormat, storeUrl,categories,sdkVersion).build();
        return bidder;
    }
}
