// Stand-in for the Audience Network SDK (an ad service): a banner, a plain view of the requested
// height. A load with a placement id fills, posted on the main looper; an empty id fails with
// NO_FILL. A loaded banner logs its impression once it is on screen (attached to a window).
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener listener;
    private boolean loaded;
    private boolean impressionLogged;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    /** A banner (of height 50) for a bid's payload. */
    public AdView(Context context, String placementId, String bidPayload) {
        this(context, placementId, AdSize.BANNER_HEIGHT_50);
    }

    public AdViewLoadConfig buildLoadAdConfig() {
        return new AdViewLoadConfig();
    }

    public void loadAd(AdViewLoadConfig config) {
        listener = config.listener;
        AudienceNetworkAds.post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(placementId)) {
                listener.onError(this, AdError.NO_FILL);
                return;
            }
            loaded = true;
            setMinimumHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
            setBackgroundColor(Color.rgb(24, 119, 242));
            listener.onAdLoaded(this);
            logImpressionOnScreen();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AudienceNetworkAds.post(this::logImpressionOnScreen);
    }

    private void logImpressionOnScreen() {
        if (loaded && !impressionLogged && listener != null && isAttachedToWindow()) {
            impressionLogged = true;
            listener.onLoggingImpression(this);
        }
    }

    public void destroy() {
        listener = null;
    }

    /** The load settings (built with buildLoadAdConfig). */
    public static class AdViewLoadConfig {
        private AdListener listener;

        public AdViewLoadConfig withAdListener(AdListener adListener) {
            this.listener = adListener;
            return this;
        }

        /**
         * The payload is ignored here; Audience Network loads the ad the bid won.
         */
        public AdViewLoadConfig withBid(String bidPayload) {
            return this;
        }

        public AdViewLoadConfig build() {
            return this;
        }
    }
}
