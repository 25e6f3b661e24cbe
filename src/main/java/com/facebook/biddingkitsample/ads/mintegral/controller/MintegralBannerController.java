/*
 * Keeps at most one banner view. loadBidAd discards any earlier view, builds a new one, listens to
 * it itself and loads it from the token. The SDK's load, impression and click callbacks are then
 * passed to the AdListener2 as loaded, load-failed, show and click. setListener must come before
 * loadBidAd for the request event to go out, and setContainer must come before showAd for the
 * banner to appear.
 */
package com.facebook.biddingkitsample.ads.mintegral.controller;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.biddingkitsample.ads.common.AdController;
import com.facebook.biddingkitsample.ads.common.AdListener2;
import com.jh.config.AdRequestInfo;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;

/**
 * A Mintegral banner won by a bid: loaded from the bid's token (ids "appId,placementId,unitId"),
 * shown centred in the container. Call on the main thread.
 */
public class MintegralBannerController implements AdController, BannerAdListener {
    private static String TAG = "DAU-Bidding-MintegralBannerController";
    private final Context context;
    private ViewGroup container;
    private AdListener2 listener;
    private MBBannerView bannerView;

    public MintegralBannerController(Context context) {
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

    public void loadBidAd(AdRequestInfo adRequestInfo, String bidToken) {
        Log.d(TAG, " loadBidAd ");
        if (listener != null) {
            listener.onAdRequest();
        }
        // For "a,p,u", ids[1] is p (placement) and ids[2] is u (unit), and the app id is not used.
        // A string with fewer than three comma parts throws ArrayIndexOutOfBoundsException.
        String[] ids = adRequestInfo.adIdVals.split(",");
        // Takes the old banner out of the container before the field is replaced, so a reload does
        // not leave the previous view on screen.
        destroy();
        bannerView = new MBBannerView(context, ids[1], ids[2]);
        bannerView.setBannerAdListener(this);
        bannerView.loadFromBid(bidToken);
    }

    @Override
    public void showAd() {
        // Does nothing without a container or before any load, and no event is sent in that case.
        if (container != null && bannerView != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            container.addView(bannerView, params);
        }
    }

    @Override
    public void destroy() {
        // With no container the view is only dropped, since there is no parent to remove it from.
        if (bannerView != null && container != null) {
            container.removeView(bannerView);
        }
        bannerView = null;
    }

    @Override
    public void onLoadSuccessed(MBridgeIds ids) {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void onLoadFailed(MBridgeIds ids, String errorMsg) {
        Log.d(TAG, " onLoadFailed " + errorMsg);
        if (listener != null) {
            listener.onAdLoadFailed();
        }
    }

    @Override
    public void onLogImpression(MBridgeIds ids) {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    public void onClick(MBridgeIds ids) {
        if (listener != null) {
            listener.onAdClick();
        }
    }
}
