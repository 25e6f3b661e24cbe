// Stand-in for the Audience Network SDK (an ad service): an interstitial. A load with a placement
// id fills, posted on the main looper; an empty id fails with NO_FILL. Showing a loaded ad uses it
// and reports displayed, impression, then dismissed, each posted.
package com.facebook.ads;

import android.content.Context;
import android.text.TextUtils;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public InterstitialLoadAdConfig buildLoadAdConfig() {
        return new InterstitialLoadAdConfig();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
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

    public boolean isAdInvalidated() {
        return destroyed;
    }

    public void show() {
        if (!loaded || destroyed || listener == null) {
            return;
        }
        loaded = false;
        InterstitialAdListener shown = listener;
        AudienceNetworkAds.post(() -> shown.onInterstitialDisplayed(this));
        AudienceNetworkAds.post(() -> shown.onLoggingImpression(this));
        // Dismissal follows at once here; Audience Network reports it when the user closes the ad.
        AudienceNetworkAds.post(() -> shown.onInterstitialDismissed(this));
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    /** The load settings (built with buildLoadAdConfig). */
    public static class InterstitialLoadAdConfig {
        private InterstitialAdListener listener;

        public InterstitialLoadAdConfig withAdListener(InterstitialAdListener adListener) {
            this.listener = adListener;
            return this;
        }

        public InterstitialLoadAdConfig withBid(String bidPayload) {
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return this;
        }
    }
}
