/*
 * Runs a Pangle full-screen video ad through a bid auction. loadAuction fetches the ad and reports
 * its price. sendWinBid or sendWinLoss reports the outcome to that ad. loadAd confirms the ad and
 * routes its show, click and close events to the AdListener2, and showAd plays it on the activity.
 * The loaded flag, set only when the ad arrives with price info, gates the win, loss and loadAd
 * calls, so a successful loadAuction must come first; container and destroy calls do nothing.
 */
package com.facebook.biddingkitsample.ads.Msg.pangle;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.facebook.biddingkitsample.ads.Msg.Auction;
import com.facebook.biddingkitsample.ads.common.AdController;
import com.facebook.biddingkitsample.ads.common.AdListener2;
import com.jh.config.AdRequestInfo;
import com.weltaria.common.utils.PriceUtils;

public class PangleInterstitialAdController implements AdController {
    private static String TAG = "DAU-Bidding-PangleInterstitialAdController";
    private Context context;
    /**
     * True only after the current auction delivered an ad with price info; reset whenever an
     * auction starts.
     */
    private boolean loaded;
    private TTFullScreenVideoAd fullScreenAd;
    private AdListener2 listener;

    public PangleInterstitialAdController(Context context) {
        this.context = context;
    }

    @Override
    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void setBidParams(com.facebook.biddingkit.gen.BidParams bid) {

    }

    /**
     * Expects adRequestInfo.adIdVals to hold at least two comma-separated values, the second being
     * the slot ID; the outcome reaches auctionListener asynchronously.
     */
    public void loadAuction(AdRequestInfo adRequestInfo, Auction.AuctionListener auctionListener) {
        loaded = false;
        Log.d(TAG, " startAuction ");
        String lastIDVals = adRequestInfo.adIdVals;
        String[] split=lastIDVals.split(",");
        Log.d(TAG, " setIDVals 0 : "+split[0]);
        Log.d(TAG, " setIDVals 1 : "+split[1]);
        String slotID = split[1];
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(context);
        AdSlot adSlot = buildAdSlot(slotID);
        // Clears the prior ad so nothing acts on it while the new auction is pending.
        if(fullScreenAd != null){
            fullScreenAd = null;
        }
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener(){
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, " onError "+message);
                auctionListener.onAuctionFailed("pangle auction fail "+message);
            }

            @Override
            public void onFullScreenVideoCached() {
                Log.d(TAG, " onFullScreenVideoCached ");
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                fullScreenAd = ad;
                Log.d(TAG, " onFullScreenVideoAdLoad ");
                // With no media extra info there is no price, so the auction fails and loaded
                // stays false.
                if(fullScreenAd.getMediaExtraInfo() == null){
                    auctionListener.onAuctionFailed("pangle auction fail ");
                    return;
                }
                loaded = true;
                // The bid reported to the auction comes from the "price" entry of the extra info.
                double price = PriceUtils.toDouble(fullScreenAd.getMediaExtraInfo().get("price"));
                Log.d(TAG, "pangle auction success "+"price "+price);
                auctionListener.onAuctionSuccess(price);
            }
        });
    }

    /**
     * Requests portrait 1080x1920 creatives for the slot.
     */
    private AdSlot buildAdSlot(String slotID){
        return new AdSlot.Builder()
                .setCodeId(slotID)
                .setImageAcceptedSize(1080, 1920)
                .build();
    }

    /**
     * The win price is the ad's price less 0.01, so 2.00 is reported as 1.99; skipped unless the
     * auction succeeded.
     */
    public void sendWinBid() {
        if(!loaded){
            return;
        }
        if(fullScreenAd != null){
            double price = PriceUtils.toDouble(fullScreenAd.getMediaExtraInfo().get("price")) - 0.01;
            Log.d(TAG, " sendWinBid "+"price "+price);
            fullScreenAd.win(price);
        }
    }

    /**
     * Forwards the given price to the ad's loss report; does nothing without a successful auction.
     */
    public void sendWinLoss(double losePrice) {
        if(!loaded){
            return;
        }
        if(fullScreenAd != null){
            Log.d(TAG, " sendWinLoss "+"winPrice "+losePrice);
            fullScreenAd.loss(losePrice, "The bid lost the auction because the bid price was not high enough.", "");
        }
    }

    /**
     * The auction has already fetched the ad, so when one is held onAdLoaded fires right away;
     * otherwise onAdLoadFailed follows onAdRequest.
     */
    public void loadAd() {
        Log.d(TAG, " loadAd ");
        if(listener != null){
            listener.onAdRequest();
        }
        if(!loaded || fullScreenAd == null){
            if(listener != null){
                listener.onAdLoadFailed();
            }
            return;
        }
        if(listener != null){
            listener.onAdLoaded();
        }
        fullScreenAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                Log.d(TAG, " onAdShow ");
                if(listener != null){
                    listener.onAdShow();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                Log.d(TAG, " onAdVideoBarClick ");
                if(listener != null){
                    listener.onAdClick();
                }
            }

            // Skip and completion are only logged and raise no listener event.
            @Override
            public void onSkippedVideo() {
                Log.d(TAG, " onSkippedVideo ");
            }

            @Override
            public void onVideoComplete() {
                Log.d(TAG, " onVideoComplete ");
            }

            @Override
            public void onAdClose() {
                Log.d(TAG, " onAdClose ");
                if(listener != null){
                    listener.onAdClosed();
                }
            }
        });
    }

    @Override
    public void showAd(){
        Log.d(TAG, " showAd ");
        // The context must be an Activity; playback starts on its UI thread and is skipped when no
        // ad is held.
        Activity act = (Activity)context;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(fullScreenAd != null){
                    fullScreenAd.showFullScreenVideoAd((Activity)context);
                }
            }
        });
    }

    @Override
    public void setContainer(ViewGroup container){

    }


    @Override
    public void destroy() {

    }

}
