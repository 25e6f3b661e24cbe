// Stand-in for the Audience Network SDK (an ad service): a rewarded video. A load with a placement
// id fills, posted on the main looper; an empty id fails with NO_FILL. Showing a loaded ad uses it
// and reports impression, completed, then closed, each posted.
package com.facebook.ads;

import android.content.Context;
import android.text.TextUtils;

public class RewardedVideoAd implements Ad {
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public RewardedVideoLoadAdConfig buildLoadAdConfig() {
        return new RewardedVideoLoadAdConfig();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        listener = config.listener;
        AudienceNetworkAds.post(() -> {
            if (listener == null || destroyed) {
                return;
            }
            if (TextUtils.isEmpty(placementId)) {
                listener.onError(this, AdError.NO_FILL);
            } else {
                loaded = true;
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded || destroyed || listener == null) {
            return;
        }
        loaded = false;
        RewardedVideoAdListener shown = listener;
        AudienceNetworkAds.post(() -> shown.onLoggingImpression(this));
        // Completion and close follow at once here; Audience Network reports them as the video
        // ends and is closed.
        AudienceNetworkAds.post(shown::onRewardedVideoCompleted);
        AudienceNetworkAds.post(shown::onRewardedVideoClosed);
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    /** The load settings (built with buildLoadAdConfig). */
    public static class RewardedVideoLoadAdConfig {
        private RewardedVideoAdListener listener;

        public RewardedVideoLoadAdConfig withAdListener(RewardedVideoAdListener adListener) {
            this.listener = adListener;
            return this;
        }

        public RewardedVideoLoadAdConfig withBid(String bidPayload) {
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return this;
        }
    }
}
