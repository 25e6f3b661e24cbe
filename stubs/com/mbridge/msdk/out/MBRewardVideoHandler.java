// Stand-in for the Mintegral (MBridge) SDK (an ad service): a rewarded video unit (loaded by its
// unit, or from a bid's token). A load with a unit id fills; an empty one fails with no-fill. Showing reports shown, completed (the reward),
// then closed. Each event is posted on the main looper.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MBRewardVideoHandler {
    private final MBridgeIds ids;
    private RewardVideoListener listener;
    private boolean ready;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        ids = new MBridgeIds(unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void load() {
        post(() -> {
            if (TextUtils.isEmpty(ids.getUnitId())) {
                listener.onVideoLoadFail(ids, "no fill");
                return;
            }
            ready = true;
            listener.onLoadSuccess(ids);
            listener.onVideoLoadSuccess(ids);
        });
    }

    /**
     * The token is ignored here, unlike Mintegral's, which loads the ad that bid won.
     */
    public void loadFromBid(String token) {
        load();
    }

    public void show() {
        if (!ready) {
            post(() -> listener.onShowFail(ids, "no ad ready"));
            return;
        }
        ready = false;
        post(() -> listener.onAdShow(ids));
        post(() -> listener.onVideoComplete(ids));
        post(() -> listener.onAdClose(ids, new RewardInfo()));
    }

    /** Events reach the listener set at the time; none after it is cleared. */
    private void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                event.run();
            }
        });
    }
}
