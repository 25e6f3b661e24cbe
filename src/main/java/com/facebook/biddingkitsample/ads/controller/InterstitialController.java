/*
 * Loads and shows a Facebook interstitial from a bid payload, forwarding SDK events to an
 * AdListener2. Each loadAd frees any previous ad, creates a new InterstitialAd for the placement
 * and loads it with the payload, with this class as SDK listener. showAd shows only once the SDK
 * reports the ad loaded. The ad is freed again on dismissal, on destroy or on the next load. The
 * show notice comes from onInterstitialDisplayed, while impressions are only logged.
 */
package com.facebook.biddingkitsample.ads.controller;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.biddingkit.gen.BidParams;
import com.facebook.biddingkitsample.ads.common.AdController;
import com.facebook.biddingkitsample.ads.common.AdListener2;

public class InterstitialController implements InterstitialAdListener, AdController {
    private static String TAG = "DAU-Bidding-FBInterstController";
    private Context context;

    /**
     * Null before the first load and after each destroyAd; showAd and destroyAd both check for
     * this.
     */
    @Nullable
    private InterstitialAd interstitialAd;
    private AdListener2 listener;

    public InterstitialController(Context context) {
        this.context = context;
    }


    /**
     * Sets the ad parent view.
     *
     */
    @Override
    public void setAdParent(ViewGroup adParent) {

    }

    /**
     * Sets a listener to get ad events.
     *
     * @param listener the listener.
     */
    @Override
    public void setAdListener(AdListener2 listener) {
        this.listener = listener;
    }


    /**
     * 申请广告
     *
     * @param bidParams
     */
    @Override
    public void loadAd(BidParams bidParams) {
        Log.d(TAG, " loadAd ");
        // onAdRequest fires before the old ad is freed and before the new one is created.
        if (listener != null) {
            listener.onAdRequest();
        }

        // 因为重新load之前记得销毁旧的资源
        destroyAd();

        // 新建一个interstitialAd
        interstitialAd = new InterstitialAd(context, bidParams.getPlacementId());

        // 通过AdConfigBuilder设定token并且绑定interstitialAdListener
        InterstitialAd.InterstitialLoadAdConfig interstitialLoadAdConfig =
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(this)
                        .withBid(bidParams.getPayload())
                        .build();

        // 加载InterstitialAd
        interstitialAd.loadAd(interstitialLoadAdConfig);

    }

    /**
     * 展示广告
     */
    @Override
    public void showAd() {
        Log.d(TAG, " showAd ");
        // 展示interstitialAd之前要再判断一次是否加载进来
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Releases the current ad, if any; it is also released on the next loadAd or on dismissal.
     */
    @Override
    public void destroy() {
        destroyAd();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.d(TAG, "Interstitial Displayed");

        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // 因为destroy之后interstitialAd对象就无法继续使用，所以需要的话记得要重新loadAd
        destroyAd();

        Log.d(TAG, "Interstitial Dismissed");
        // onAdClosed fires after the ad is already freed, so the listener must call loadAd again
        // before the next showAd can show anything.
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        Log.e(TAG, "Interstitial failed to load: " + adError.getErrorMessage());

        // The listener only learns that the load failed; the SDK's error message is just logged.
        if (listener != null) {
            listener.onAdLoadFailed();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d(TAG, "Ad Loaded");

        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(TAG, "Interstitial Clicked");
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Impressions are only logged here; onAdShow comes from onInterstitialDisplayed instead.
        Log.d(TAG, "Interstitial impression logged!");
    }
    
    /**
     * Nulling after destroy makes repeated calls a no-op, since load, dismissal and destroy can
     * each reach this.
     */
    private void destroyAd() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }
}
