// Stand-in for the myTarget SDK (an ad service): a rewarded ad of a numeric slot. A load of a slot
// id above 0 fills; slot 0 fails with no-fill. Showing reports displayed, the reward, then
// dismissed. Each event is posted on the main looper.
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RewardedAd {
    private final int slotId;
    private RewardedAdListener listener;

    public interface RewardedAdListener {
        void onLoad(RewardedAd ad);

        void onNoAd(String reason, RewardedAd ad);

        void onClick(RewardedAd ad);

        void onDismiss(RewardedAd ad);

        void onReward(Reward reward, RewardedAd ad);

        void onDisplay(RewardedAd ad);
    }

    public RewardedAd(int slotId, Context context) {
        this.slotId = slotId;
    }

    public void setListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        post(() -> {
            if (slotId <= 0) {
                listener.onNoAd("No ad", this);
            } else {
                listener.onLoad(this);
            }
        });
    }

    public void show() {
        post(() -> listener.onDisplay(this));
        post(() -> listener.onReward(new Reward(), this));
        post(() -> listener.onDismiss(this));
    }

    public void destroy() {
        listener = null;
    }

    private void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                event.run();
            }
        });
    }
}
