// Stand-in for the Mintegral (MBridge) SDK (an ad service): a bid for a unit. A unit id gets a
// bid, posted on the main looper: a token to load the ad with, and no price (the stand-in's ads
// bid nothing, so they win no auction); an empty id fails.
package com.mbridge.msdk.mbbid.out;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

public class BidManager {
    private final String unitId;
    private BidListennning listener;

    public BidManager(BannerBidRequestParams params) {
        this.unitId = params.unitId;
    }

    public BidManager(String placementId, String unitId) {
        this.unitId = unitId;
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                listener.onFailed("no fill");
            } else {
                listener.onSuccessed(new BidResponsed("0", unitId + ":" + UUID.randomUUID()));
            }
        });
    }
}
