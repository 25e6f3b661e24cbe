/*
 * Runs a Pangle express banner through a bid auction. loadAuction fetches one 320x50 ad and
 * reports its price to the auction listener. sendWinBid or sendWinLoss then reports the outcome
 * back to that ad. loadAd renders it, showAd attaches the rendered view to the container, and
 * destroy removes and releases it. The loaded flag is set only after a priced ad arrives, and it
 * gates the win, loss and loadAd calls, so a successful loadAuction must come first. The ad and
 * its rendered view are fields shared by the SDK callbacks and the UI-thread runnables.
 */
package com.facebook.biddingkitsample.ads.Msg.pangle;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.facebook.biddingkitsample.ads.Msg.Auction;
import com.facebook.biddingkitsample.ads.common.AdController;
import com.facebook.biddingkitsample.ads.common.AdListener2;
import com.jh.config.AdRequestInfo;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.PriceUtils;

import java.util.List;

public class PangleBannerAdController implements AdController {
    private static String TAG = "DAU-Bidding-PangleBannerAdController";
    private Context context;
    private ViewGroup container;
    /**
     * True only while the latest auction returned an ad with price info; cleared at the start of
     * each loadAuction.
     */
    private boolean loaded;
    /**
     * Limits onAdShow to one report per render; onRenderSuccess resets it.
     */
    private boolean shown;
    private TTNativeExpressAd expressAd;
    private AdListener2 listener;
    private View adView;

    public PangleBannerAdController(Context context) {
        this.context = context;
    }

    @Override
    public void setContainer(ViewGroup container) {
        this.container = container;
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
     * slot ID and index 0 is only logged, so "a,123" requests slot "123". The result reaches
     * auctionListener asynchronously.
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
        //给Banner广告设置参数
        AdSlot adSlot = buildAdSlot(slotID);
        // Drops the previous ad, so until the new one arrives the bid reports and loadAd find no
        // ad.
        if(expressAd != null){
            expressAd = null;
        }
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, " onError "+"code "+code+" msg "+message);
                auctionListener.onAuctionFailed("pangle auction fail "+message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // Only the first ad is used, matching setAdCount(1) in buildAdSlot.
                expressAd = list.get(0);
                Log.d(TAG, " onNativeExpressAdLoad ");
                // An ad without media extra info carries no price, so the auction is failed and
                // loaded stays false.
                if(expressAd.getMediaExtraInfo() == null){
                    auctionListener.onAuctionFailed("pangle auction fail ");
                    return;
                }
                loaded = true;
                // The bid given to the auction is read from the "price" entry of the ad's extra
                // info.
                double price = PriceUtils.toDouble(expressAd.getMediaExtraInfo().get("price"));
                Log.d(TAG, "pangle auction success "+"price "+price);
                auctionListener.onAuctionSuccess(price);
            }
        });
    }

    /**
     * Asks for a single express ad sized 320x50 for the given slot.
     */
    private AdSlot buildAdSlot(String slotID){
        return new AdSlot.Builder()
                .setCodeId(slotID)
                .setAdCount(1)
                .setExpressViewAcceptedSize(320, 50)
                .build();
    }

    /**
     * Reports a win only after a successful auction, at the ad's own price less 0.01, so a price
     * of 1.25 is reported as 1.24.
     */
    public void sendWinBid() {
        if(!loaded){
            return;
        }
        if(expressAd != null){
            double price = PriceUtils.toDouble(expressAd.getMediaExtraInfo().get("price")) - 0.01;
            Log.d(TAG, " sendWinBid "+"price "+price);
            expressAd.win(price);
        }
    }

    /**
     * Passes the given price to the ad's loss report with a fixed reason text; does nothing unless
     * the latest auction succeeded.
     */
    public void sendWinLoss(double losePrice) {
        if(!loaded){
            return;
        }
        if(expressAd != null){
            Log.d(TAG, " sendWinLoss "+"winPrice "+losePrice);
            expressAd.loss(losePrice,"The bid lost the auction because the bid price was not high enough.", "");
        }
    }

    /**
     * Always reports onAdRequest first. With no priced ad it fails at once; otherwise it attaches
     * the interaction listener and renders, and onAdLoaded comes later from onRenderSuccess.
     */
    public void loadAd() {
        Log.d(TAG, " loadAd ");
        if(listener != null){
            listener.onAdRequest();
        }
        if(!loaded || expressAd == null){
            if(listener != null){
                listener.onAdLoadFailed();
            }
            return;
        }
        // Clears the old view so showAd has nothing to add until this render succeeds.
        if(adView != null){
            adView = null;
        }
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.d(TAG, " onAdClicked ");
                if(listener != null){
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d(TAG, " onAdShow ");
                if(shown){
                    return;
                }
                shown = true;
                if(listener != null){
                    listener.onAdShow();
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.d(TAG, " onRenderFail ");
                if(listener != null){
                    listener.onAdLoadFailed();
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {

                Log.d(TAG, " onRenderSuccess ");
                // Each successful render counts as a new impression, so onAdShow may report again.
                shown = false;
                adView = view;
                if(listener != null){
                    listener.onAdLoaded();
                }
            }
        });
        // Rendering is asynchronous; its outcome returns through onRenderSuccess or onRenderFail
        // set above.
        expressAd.render();
    }

    @Override
    public void showAd(){
        Log.d(TAG, " showAdView ");
        // The context must be an Activity; the view is added on its UI thread.
        Activity act = (Activity)context;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(container != null){
                    // Wraps the banner's width and fixes its height at 50 dp converted to pixels;
                    // the centering rule applies only when the container is a RelativeLayout.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            CommonUtil.dip2px(context, (float) 50));
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    container.addView(adView, layoutParams);
                }
            }
        });
    }

    @Override
    public void destroy() {
        Activity act = (Activity)context;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is removed or released unless a view was rendered; the ad is destroyed
                // and cleared so later calls find no ad.
                if(adView != null){
                    if(container != null){
                        container.removeView(adView);
                    }
                    if(expressAd != null){

                        expressAd.destroy();
                        expressAd = null;
                    }
                }
            }
        });
    }

}
