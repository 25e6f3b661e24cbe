// Stand-in for the Pangle SDK (an ad service): a full-screen video. Showing reports shown, video
// complete, then closed, each posted.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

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

    /**
     * Skip and bar-click events never fire here, unlike in the real SDK.
     */
    public void showFullScreenVideoAd(Activity activity) {
        TTAdSdk.post(() -> listener.onAdShow());
        TTAdSdk.post(() -> listener.onVideoComplete());
        TTAdSdk.post(() -> listener.onAdClose());
    }

    /** The ad's bidding facts; the stand-in's ads carry no price (they bid nothing). */
    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }

    /** An auction's result for this ad; the stand-in keeps none. */
    public void win(double price) {
    }

    public void loss(double price, String reason, String winner) {
    }
}
