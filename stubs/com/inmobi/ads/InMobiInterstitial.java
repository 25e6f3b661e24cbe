// Stand-in for the InMobi SDK (an ad service): a full-screen ad with a reward. A load with a
// placement id above 0 fills (received, then loaded), posted on the main looper; any other id
// fails with no fill. Showing a ready ad uses it and reports will display, displayed, the reward,
// then dismissed, each posted.
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.HashMap;

public class InMobiInterstitial {
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        SdkThread.post(() -> {
            if (listener == null) {
                return;
            }
            if (placementId <= 0) {
                listener.onAdLoadFailed(this, InMobiAdRequestStatus.NO_FILL);
                return;
            }
            ready = true;
            listener.onAdReceived(this);
            listener.onAdLoadSucceeded(this);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready || listener == null) {
            return;
        }
        ready = false;
        SdkThread.post(() -> listener.onAdWillDisplay(this));
        SdkThread.post(() -> listener.onAdDisplayed(this));
        SdkThread.post(() -> listener.onRewardsUnlocked(this, new HashMap<>()));
        SdkThread.post(() -> listener.onAdDismissed(this));
    }
}
