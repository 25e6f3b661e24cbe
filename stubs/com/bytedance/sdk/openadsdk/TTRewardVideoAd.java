// Stand-in for the Pangle SDK (an ad service): a rewarded video. Showing reports shown, video
// complete, the verified reward, then closed, each posted.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class TTRewardVideoAd {
    private RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * No video plays and the reward is always verified, unlike Pangle.
     */
    public void showRewardVideoAd(Activity activity) {
        TTAdSdk.post(() -> listener.onAdShow());
        TTAdSdk.post(() -> listener.onVideoComplete());
        TTAdSdk.post(() -> listener.onRewardVerify(true, 1, "", 0, ""));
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
