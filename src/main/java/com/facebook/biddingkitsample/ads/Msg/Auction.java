/*
 * Adapts the Pangle SDK to the BidAdapter contract for one ad slot. initialize must run first: it
 * splits the app and slot ids out of bidConfig.adIdVals, starts TTAdSdk with the app id, stores
 * adType and asks AdControllerFactory for a matching controller. requestAuction, notifyWin and
 * reportWinPrice then switch on adType and cast mCurrentAdController to the banner (0),
 * interstitial (1) or rewarded video (4) controller. loadAd instead picks the controller by its
 * runtime class.
 */
package com.facebook.biddingkitsample.ads.Msg;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.facebook.biddingkitsample.ads.Msg.pangle.AdControllerFactory;
import com.facebook.biddingkitsample.ads.Msg.pangle.PangleBannerAdController;
import com.facebook.biddingkitsample.ads.Msg.pangle.PangleInterstitialAdController;
import com.facebook.biddingkitsample.ads.Msg.pangle.PangleRewardedVideoAdController;
import com.jh.bidadapter.BidAdapter;
import com.jh.config.AdRequestInfo;
import com.jh.config.AdzConfig;

public class Auction extends BidAdapter {

    private static String TAG = "DAU-Bidding-PangleAdapter";
    private String appId;
    private String slotId;
    private int adType;


    public Auction(Context ctx) {
        this.ctx = ctx;
    }


    public void initialize(AdzConfig adzConfig2, AdRequestInfo bidConfig) {

        setConfig(adzConfig2, 818);
        this.bidConfig = bidConfig;
        // parseIdValues has to come before init because buildSdkConfig reads appId; with a
        // malformed id string appId is still null when the SDK starts.
        parseIdValues();
        init();
        adType = this.bidConfig.adzType;
        // adType is read before the controller is built, and the casts in the dispatch methods
        // assume the factory returned the Pangle controller class matching that type.
        mCurrentAdController = AdControllerFactory.create().createController(adType, ctx);
        Log.d(TAG, " PangleAdapter mCurrentAdController : " + mCurrentAdController);

    }

    /**
     * Expects "appId,slotId". For "5001,9002", appId becomes "5001", slotId becomes "9002" and
     * isCheck turns true. For "5001" or "5001," (split drops trailing empty parts) there is one
     * part, so the method returns with both ids null and isCheck unchanged. Parts after the second
     * are ignored.
     */
    private void parseIdValues() {
        String[] adIdVals = bidConfig.adIdVals.split(",");

        if (adIdVals.length < 2) {
            return;
        }

        Log.d(TAG, " setIDVals 0 : " + adIdVals[0]);
        Log.d(TAG, " setIDVals 1 : " + adIdVals[1]);

        appId = adIdVals[0];
        slotId = adIdVals[1];

        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(slotId)) {
            isCheck = true;
        }
    }

    /**
     * The callbacks only log, so nothing waits for or records the outcome, and later calls go
     * ahead whether or not the SDK started.
     */
    private void init() {

        TTAdSdk.init(ctx, buildSdkConfig(), new TTAdSdk.InitCallback() {

            @Override
            public void success() {
                Log.d(TAG, " initialize success");

            }

            @Override
            public void fail(int i, String s) {
                Log.d(TAG, " initialize fail " + s);

            }
        });

    }

    private TTAdConfig buildSdkConfig() {
        return new TTAdConfig.Builder()
                .appId(appId)
                .supportMultiProcess(false)
                .coppa(0)// COPPA (Children Online Privacy Protection Act)
                .build();
    }

    /**
     * The controller reports the bid through auctionListener. For an adType other than 0, 1 or 4
     * nothing is requested and the listener is never called.
     */
    public void requestAuction(final AuctionListener auctionListener) {
        switch (adType) {
            case 0:
                ((PangleBannerAdController) mCurrentAdController).loadAuction(bidConfig, auctionListener);
                break;

            case 1:
                ((PangleInterstitialAdController) mCurrentAdController).loadAuction(bidConfig, auctionListener);
                break;

            case 4:
                ((PangleRewardedVideoAdController) mCurrentAdController).loadAuction(bidConfig, auctionListener);
                break;
        }

    }


    public void notifyWin() {
        switch (adType) {
            case 0:
                ((PangleBannerAdController) mCurrentAdController).sendWinBid();
                break;

            case 1:
                ((PangleInterstitialAdController) mCurrentAdController).sendWinBid();
                break;

            case 4:
                ((PangleRewardedVideoAdController) mCurrentAdController).sendWinBid();
                break;
        }

    }

    /**
     * The price goes to the controller's sendWinLoss; other ad types are ignored, as in
     * requestAuction.
     */
    public void reportWinPrice(double price) {
        switch (adType) {
            case 0:
                ((PangleBannerAdController) mCurrentAdController).sendWinLoss(price);
                break;

            case 1:
                ((PangleInterstitialAdController) mCurrentAdController).sendWinLoss(price);
                break;

            case 4:
                ((PangleRewardedVideoAdController) mCurrentAdController).sendWinLoss(price);
                break;
        }

    }

    /**
     * adUnitID only reaches BidAdapter, because the controller's loadAd takes no id. The
     * instanceof checks skip a null or unknown controller rather than failing a cast.
     */
    @Override
    public void loadAd(String adUnitID) {
        super.loadAd(adUnitID);

        if (mCurrentAdController instanceof PangleBannerAdController) {
            ((PangleBannerAdController) mCurrentAdController).loadAd();
        } else if (mCurrentAdController instanceof PangleInterstitialAdController) {
            ((PangleInterstitialAdController) mCurrentAdController).loadAd();
        } else if (mCurrentAdController instanceof PangleRewardedVideoAdController) {
            ((PangleRewardedVideoAdController) mCurrentAdController).loadAd();
        }
    }

    public interface AuctionListener {
        void onAuctionSuccess(double price);

        void onAuctionFailed(String error);
    }
}
