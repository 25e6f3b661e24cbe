// Stand-in for the myTarget SDK (an ad service): an interstitial of a numeric slot. A load of a
// slot id above 0 fills; slot 0 fails with no-fill. Showing reports displayed, then dismissed.
// Each event is posted on the main looper.
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final int slotId;
    private InterstitialAdListener listener;

    public interface InterstitialAdListener {
        void onLoad(InterstitialAd ad);

        void onNoAd(String reason, InterstitialAd ad);

        void onClick(InterstitialAd ad);

        void onDismiss(InterstitialAd ad);

        void onVideoCompleted(InterstitialAd ad);

        void onDisplay(InterstitialAd ad);
    }

    public InterstitialAd(int slotId, Context context) {
        this.slotId = slotId;
    }

    public void setListener(InterstitialAdListener listener) {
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
