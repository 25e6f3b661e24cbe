/*
 * loadBidAd builds an MBRewardVideoHandler for the placement and unit ids, registers this object
 * as its listener and loads from the bid token. The SDK's callbacks then reach the AdListener2 as
 * loaded, load-failed, show, show-failed, click, completed and closed. Readiness is left to the
 * handler, so showAd does nothing until the video load has succeeded. The interstitial subclass
 * reuses all of this unchanged.
 */
package com.facebook.biddingkitsample.ads.mintegral.controller;

import android.content.Context;
import android.util.Log;

import com.facebook.biddingkitsample.ads.common.AdController;
import com.facebook.biddingkitsample.ads.common.AdListener2;
import com.jh.config.AdRequestInfo;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

/**
 * A Mintegral rewarded video won by a bid: loaded from the bid's token (ids
 * "appId,placementId,unitId"); it reports its completion (a video zone's reward).
 */
public class MintegralRewardedVideoController implements AdController, RewardVideoListener {
    private static String TAG = "DAU-Bidding-MintegralVideoController";
    private final Context context;
    private AdListener2 listener;
    private MBRewardVideoHandler handler;

    public MintegralRewardedVideoController(Context context) {
        this.context = context;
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
        // ids[1] and ids[2] are the placement and unit ids; a string with fewer than three comma
        // parts throws ArrayIndexOutOfBoundsException.
        String[] ids = adRequestInfo.adIdVals.split(",");
        handler = new MBRewardVideoHandler(context, ids[1], ids[2]);
        handler.setRewardVideoListener(this);
        handler.loadFromBid(bidToken);
    }

    @Override
    public void showAd() {
        // A show asked for before the video is ready is dropped without any event, so the caller
        // hears neither show nor show-failed.
        if (handler != null && handler.isReady()) {
            handler.show();
        }
    }

    @Override
    public void destroy() {
        if (handler != null) {
            // Detaching the listener first keeps late SDK callbacks from reaching the AdListener2
            // after destroy.
            handler.setRewardVideoListener(null);
            handler = null;
        }
    }

    /**
     * Only the video load counts as loaded, so this earlier step sends no event.
     */
    @Override
    public void onLoadSuccess(MBridgeIds ids) {
    }

    @Override
    public void onVideoLoadSuccess(MBridgeIds ids) {
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void onVideoLoadFail(MBridgeIds ids, String errorMsg) {
        Log.d(TAG, " onVideoLoadFail " + errorMsg);
        if (listener != null) {
            listener.onAdLoadFailed();
        }
    }

    @Override
    public void onShowFail(MBridgeIds ids, String errorMsg) {
        if (listener != null) {
            listener.onAdShowFailed(errorMsg);
        }
    }

    @Override
    public void onAdShow(MBridgeIds ids) {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    /**
     * rewardInfo is not read here. The reward signal is the completed event sent from
     * onVideoComplete.
     */
    @Override
    public void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) {
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    @Override
    public void onVideoAdClicked(MBridgeIds ids) {
        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    public void onVideoComplete(MBridgeIds ids) {
        if (listener != null) {
            listener.onAdCompleted();
        }
    }

    @Override
    public void onEndcardShow(MBridgeIds ids) {
    }
}
