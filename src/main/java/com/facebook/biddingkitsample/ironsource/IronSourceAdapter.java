/*
 * Wires the ironSource demand-only SDK into the BidAdapter bidding flow. initAndLoad stores the
 * request and splits its comma-separated id values into an app key and a placement id. It then
 * picks interstitial or rewarded video from the request's adzType, builds a matching controller
 * once through AdControllerFactory, and initialises the SDK with the app key. createBidder later
 * combines the SDK's bidding token with the stored key, placement and format, so it depends on
 * initAndLoad having run first.
 */
package com.facebook.biddingkitsample.ironsource;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.gen.IronSourceAdFormat;
import com.facebook.biddingkitsample.ironsource.controller.AdControllerFactory;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.jh.bidadapter.BidAdapter;
import com.jh.config.AdRequestInfo;
import com.jh.config.AdzConfig;

public class IronSourceAdapter extends BidAdapter {
    private static String TAG = "DAU-Bidding-IronSourceAdapter";

    private IronSourceAdFormat adFormat;
    private String appKey;
    private String placementId;

    public IronSourceAdapter(Context context) {
        ctx = context;
    }


    public void initAndLoad(AdzConfig adzConfig, AdRequestInfo adRequestInfo) {
        setConfig(adzConfig, 6744);
        // bidConfig must be assigned before parseIdVals and selectAdFormat, because both read
        // their input from it.
        this.bidConfig = adRequestInfo;
        parseIdVals();


        // The format and controller are fixed on the first call only; a later call with a
        // different adzType keeps the first ones.
        if (this.adFormat == null) {
            IronSourceAdFormat adFormat = selectAdFormat();
            mCurrentAdController = AdControllerFactory.createFactory()
                    .createController(adFormat, ctx);
            Log.d(TAG, " IronSourceAdapter mCurrentAdController : " + mCurrentAdController);
            this.adFormat = adFormat;
        }

        // ctx must be an Activity, or this cast throws ClassCastException; unlike the controller,
        // SDK init runs on every call.
        initSdk((Activity) ctx);
    }

    private void parseIdVals() {

        // For "a,b" appKey becomes "a" and placementId "b", and fields past the second are
        // ignored; "a," splits to one field (trailing empties are dropped) and returns early,
        // leaving both fields unchanged.
        String[] array = bidConfig.adIdVals.split(",");
        if (array.length < 2) {
            return;
        }

        Log.d(TAG, " setIDVals 0 : " + array[0]);
        Log.d(TAG, " setIDVals 1 : " + array[1]);

        appKey = array[0];
        placementId = array[1];

        // isCheck is only ever set to true here, never back to false; ",b" yields an empty appKey
        // and leaves it untouched.
        if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(placementId)) {
            isCheck = true;
        }
    }

    private IronSourceAdFormat selectAdFormat() {
        // adzType 1 gives interstitial; 4 and every other value fall back to rewarded video.
        IronSourceAdFormat format = IronSourceAdFormat.REWARDED_VIDEO;
        int adzType = bidConfig.adzType;
        switch (adzType) {
            case 1:
                format = IronSourceAdFormat.INTERSTITIAL;
                break;

            case 4:
                format = IronSourceAdFormat.REWARDED_VIDEO;
                break;
        }

        return format;
    }

    private void initSdk(Activity activity) {
        // Both ad units are initialised whatever format this adapter chose.
        IronSource.initISDemandOnly(activity, appKey, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO);
        IronSource.setConsent(true);

        // adapter debug mode
        IronSource.setAdaptersDebug(true);

        IntegrationHelper.validateIntegration(activity);

    }


    @Nullable
    public Bidder createBidder(boolean isTest) {
        // The token is read at bid time; if parsing failed, appKey and placementId are still null
        // when passed to the builder.
        String bidToken = IronSource.getISDemandOnlyBiddingData();
        return new com.facebook.biddingkit.ironsource.IronSourceBidder.Builder(appKey, placementId, adFormat, bidToken)
                .setTest(isTest)
                .build();
    }


}
