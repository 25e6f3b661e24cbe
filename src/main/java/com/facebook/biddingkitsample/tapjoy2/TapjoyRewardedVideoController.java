/*
 * Drives a Tapjoy rewarded video placement the same way the interstitial controller does. loadAd
 * requests content with auction data from the bid payload, the request callbacks report loaded or
 * failed, and showAd plays the placement only when it is ready. Reward and purchase callbacks are
 * only logged, so the listener receives no reward event.
 */
package com.facebook.biddingkitsample.tapjoy2;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.gen.BidParams;
import com.facebook.biddingkitsample.ads.common.AdController;
import com.facebook.biddingkitsample.ads.common.AdListener2;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import java.util.HashMap;

import org.json.JSONObject;

public class TapjoyRewardedVideoController implements AdController, TJPlacementListener {

    private static String TAG = "DAU-Bidding-TJRVideoController";
    private AdListener2 listener;
    /**
     * Holds the placement between loadAd and a successful showAd; a second loadAd replaces it with
     * a new placement.
     */
    @Nullable
    private TJPlacement placement;

    @Override
    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    /**
     * Leaves the placement in place; only showAd clears the reference.
     */
    @Override
    public void destroy() {
    }

    /**
     * The outcome arrives later through onRequestSuccess or onRequestFailure, not from this
     * method's return.
     */
    @Override
    @SuppressLint("CatchGeneralException")
    public void loadAd(BidParams params) {
        Log.d(TAG, " loadAd");
        if (listener != null) {
            listener.onAdRequest();
        }

        placement = Tapjoy.getPlacement(params.getPlacementId(), this);
        placement.setMediationName("facebook");
        placement.setAdapterVersion("3.1.1");

        HashMap<String, String> mediationData = new HashMap<>();
        // Bad JSON or a missing key throws before any put, leaving mediationData empty; the
        // exception is logged and content is still requested.
        try {
            JSONObject jsonObject = new JSONObject(params.getPayload());
            String plcId = jsonObject.getString("id");
            String dealValue = jsonObject.getString("ext_data");
            mediationData.put("id", plcId);
            mediationData.put("ext_data", dealValue);

        } catch (Exception e) {
            Log.e(TAG, "Failed to parse json", e);
        }
        placement.setAuctionData(mediationData);
        placement.requestContent();
    }

    @Override
    public void attachView(ViewGroup rootView) {
    }

    @Override
    public void showAd() {
        Log.d(TAG, " showAd");
        // If nothing is loaded yet or content is still pending, the call does nothing. After
        // showing, the reference is dropped, so a repeat call does nothing until the next loadAd.
        if (placement != null && placement.isContentReady()) {
            placement.showContent();
            placement = null;
        }
    }

    @Override
    public void onRequestSuccess(TJPlacement tjPlacement) {
        Log.d(TAG, " onRequestSuccess");
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
        Log.d(TAG, " onRequestFailure");
        if (listener != null) {
            listener.onAdLoadFailed();
        }
    }

    /**
     * Readiness is checked in showAd rather than pushed to the listener.
     */
    @Override
    public void onContentReady(TJPlacement tjPlacement) {
        Log.d(TAG, " onContentReady");

    }

    @Override
    public void onContentShow(TJPlacement tjPlacement) {
        Log.d(TAG, " onContentShow");
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    public void onContentDismiss(TJPlacement tjPlacement) {
        Log.d(TAG, " onContentDismiss");
        if (listener != null) {
            listener.onAdClosed();
        }

    }

    @Override
    public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {
        Log.d(TAG, " onPurchaseRequest");

    }

    @Override
    public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {
        Log.d(TAG, " onRewardRequest");

    }

    @Override
    public void onClick(TJPlacement tjPlacement) {
        Log.d(TAG, " onClick");
        if (listener != null) {
            listener.onAdClick();
        }

    }
}
