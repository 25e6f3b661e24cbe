// Stand-in for the Pangle SDK (an ad service): a full-screen video. Showing reports shown, video
// complete, then closed, each posted.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        TTAdSdk.post(() -> listener.onAdShow());
        TTAdSdk.post(() -> listener.onVideoComplete());
        TTAdSdk.post(() -> listener.onAdClose());
    }
}
