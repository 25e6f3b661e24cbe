/*
 * Runs a Pangle rewarded video ad through a bid auction. loadAuction fetches the ad and reports
 * its price. sendWinBid or sendWinLoss reports the outcome to that ad. loadAd confirms the ad and
 * routes show, click, close, completion and video-error events to the AdListener2, and showAd
 * plays it on the activity. The loaded flag, set only when the ad arrives with price info, gates
 * the win, loss and loadAd calls, so a successful loadAuction must come first; container and
 * destroy calls do nothing.
 */
package com.facebook.biddingkitsample.ads.Msg.pangle;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.facebook.biddingkitsample.ads.Msg.Auction;
import com.facebook.biddingkitsample.ads.common.AdController;
import com.facebook.biddingkitsample.ads.common.AdListener2;
import com.jh.config.AdRequestInfo;
import com.weltaria.common.utils.PriceUtils;

public class PangleRewardedVideoAdController implements AdController {
    private static String TAG = "DAU-Bidding-PangleRewardedVideoAdController";
    private Context context;
    /**
     * True only after the current auction delivered an ad with price info; reset at the start of
     * each loadAuction.
     */
    private boolean loaded;
    private TTRewardVideoAd rewardVideoAd;
    private AdListener2 listener;

    public PangleRewardedVideoAdController(Context context) {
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
     * Expects adRequestInfo.adIdVals to hold at least two comma-separated values; index 1 is the
     * slot ID, so "x,987" requests slot "987". The outcome reaches auctionListener asynchronously.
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
        // Clears the prior ad so the bid reports and loadAd find nothing until the new one
        // arrives.
        if(rewardVideoAd != null){
            rewardVideoAd = null;
        }
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener(){
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, " onError "+message);
                auctionListener.onAuctionFailed("pangle auction fail "+message);
            }

            @Override
            public void onRewardVideoCached() {
                Log.d(TAG, " onRewardVideoCached ");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                rewardVideoAd = ad;
                Log.d(TAG, " onRewardVideoAdLoad ");
                // Missing media extra info means no price, so the auction fails and loaded stays
                // false.
                if(rewardVideoAd.getMediaExtraInfo() == null){
                    auctionListener.onAuctionFailed("pangle auction fail ");
                    return;
                }
                loaded = true;
                // The bid passed to the auction is read from the "price" entry of the extra info.
                double price = PriceUtils.toDouble(rewardVideoAd.getMediaExtraInfo().get("price"));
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
     * Reports a win at the ad's price less 0.01, so 0.50 becomes 0.49; skipped unless the latest
     * auction succeeded.
     */
    public void sendWinBid() {
        if(!loaded){
            return;
        }
        if(rewardVideoAd != null){
            double price = PriceUtils.toDouble(rewardVideoAd.getMediaExtraInfo().get("price")) - 0.01;
            Log.d(TAG, " sendWinBid "+"price "+price);
            rewardVideoAd.win(price);
        }
    }

    /**
     * Passes the given price to the ad's loss report with a fixed reason; does nothing without a
     * successful auction.
     */
    public void sendWinLoss(double losePrice) {
        if(!loaded){
            return;
        }
        if(rewardVideoAd != null){
            Log.d(TAG, " sendWinLoss "+"winPrice "+losePrice);
            rewardVideoAd.loss(losePrice, "The bid lost the auction because the bid price was not high enough.", "");
        }
    }

    /**
     * Always reports onAdRequest first. With a priced ad held it reports onAdLoaded at once,
     * because the auction already fetched it, and then attaches the interaction listener;
     * otherwise it reports onAdLoadFailed.
     */
    public void loadAd() {
        Log.d(TAG, " loadAd ");
        if(listener != null){
            listener.onAdRequest();
        }
        if(!loaded || rewardVideoAd == null){
            if(listener != null){
                listener.onAdLoadFailed();
            }
            return;
        }
        if(listener != null){
            listener.onAdLoaded();
        }
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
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

            @Override
            public void onAdClose() {
                Log.d(TAG, " onAdClose ");
                if(listener != null){
                    listener.onAdClosed();
                }
            }

            // Completion is forwarded as onAdCompleted.
            @Override
            public void onVideoComplete() {
                Log.d(TAG, " onVideoComplete ");
                if(listener != null){
                    listener.onAdCompleted();
                }
            }

            // A playback error is reported as a show failure rather than a load failure.
            @Override
            public void onVideoError() {
                Log.d(TAG, " onVideoError ");
                if(listener != null){
                    listener.onAdShowFailed("onVideoError");
                }
            }

            // The reward verification result and skips raise no listener event.
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            }

            @Override
            public void onSkippedVideo() {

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
                if(rewardVideoAd != null){
                    rewardVideoAd.showRewardVideoAd((Activity)context);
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
