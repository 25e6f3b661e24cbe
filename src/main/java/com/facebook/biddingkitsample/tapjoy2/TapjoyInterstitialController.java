/*
 * Runs one Tapjoy interstitial placement and relays its lifecycle to an AdListener2. loadAd builds
 * the placement with this object as its TJPlacementListener, attaches auction data parsed from the
 * bid payload and requests content. The SDK then calls onRequestSuccess or onRequestFailure, which
 * become onAdLoaded or onAdLoadFailed. showAd displays the placement once it reports ready and
 * then drops it, and the show, dismiss and click callbacks are forwarded to the listener.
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

public class TapjoyInterstitialController implements AdController, TJPlacementListener {

    private static String TAG = "DAU-Bidding-TJInterstController";
    /**
     * May be unset, so every forward to it is guarded by a null check.
     */
    private AdListener2 listener;
    /**
     * Set by loadAd and cleared by a successful showAd, so each loaded placement is shown at most
     * once.
     */
    @Nullable
    private TJPlacement placement;

    @Override
    public void setListener(AdListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
    }

    @Override
    @SuppressLint("CatchGeneralException")
    public void loadAd(BidParams params) {
        Log.d(TAG, "loadAd ");
        if (listener != null) {
            listener.onAdRequest();
        }
        placement = Tapjoy.getPlacement(params.getPlacementId(), this);
        placement.setMediationName("facebook");
        placement.setAdapterVersion("3.1.1");
        final HashMap<String, String> mediationData = new HashMap<>();
        // Both getString calls run before either put, so bad JSON or a missing "id" or "ext_data"
        // leaves the map empty rather than half filled. The request still goes ahead with that
        // empty map.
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

    /**
     * When there is no placement or its content is not ready, this returns silently and the
     * listener hears nothing.
     */
    @Override
    public void showAd() {
        Log.d(TAG, "showAd ");
        if (placement != null) {
            Log.d(TAG, "showAd isContentReady " + placement.isContentReady());
            if (placement.isContentReady()) {
                placement.showContent();
                placement = null;
            }
        }
    }

    @Override
    public void onRequestSuccess(TJPlacement tjPlacement) {
        Log.d(TAG, "onRequestSuccess ");

        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
        Log.d(TAG, "onRequestFailure ");
        if (listener != null) {
            listener.onAdLoadFailed();
        }

    }

    /**
     * Readiness is not forwarded, because showAd checks isContentReady itself.
     */
    @Override
    public void onContentReady(TJPlacement tjPlacement) {
        Log.d(TAG, "onContentReady ");
    }

    @Override
    public void onContentShow(TJPlacement tjPlacement) {
        Log.d(TAG, "onContentShow ");
        if (listener != null) {
            listener.onAdShow();
        }

    }

    @Override
    public void onContentDismiss(TJPlacement tjPlacement) {
        Log.d(TAG, "onContentDismiss ");
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    @Override
    public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s) {

    }

    @Override
    public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i) {

    }

    @Override
    public void onClick(TJPlacement tjPlacement) {
        Log.d(TAG, "onClick ");
        if (listener != null) {
            listener.onAdClick();
        }
    }
}
