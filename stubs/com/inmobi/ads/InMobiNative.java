// Stand-in for the InMobi SDK (an ad service): a native ad. A load with a placement id above 0
// fills, posted on the main looper, with an ad whose title is that id (empty description, call to
// action, icon and landing page); any other id fails with no fill. Its primary view is a plain
// 16:9 view of the width asked for; once on screen it reports its impression, and a reported click
// reaches the listener.
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.NativeAdEventListener;

public class InMobiNative {
    private final long placementId;
    private final NativeAdEventListener listener;
    private boolean impressed;

    public InMobiNative(Context context, long placementId, NativeAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        SdkThread.post(() -> {
            if (placementId <= 0) {
                listener.onAdLoadFailed(this, InMobiAdRequestStatus.NO_FILL);
            } else {
                listener.onAdLoadSucceeded(this);
            }
        });
    }

    public String getAdTitle() {
        return String.valueOf(placementId);
    }

    public String getAdDescription() {
        return "";
    }

    public String getAdCtaText() {
        return "";
    }

    public String getAdIconUrl() {
        return "";
    }

    public String getAdLandingPageUrl() {
        return "";
    }

    public float getAdRating() {
        return 0;
    }

    public View getPrimaryViewOfWidth(Context viewContext, View convertView, ViewGroup parent, int width) {
        FrameLayout view = new FrameLayout(viewContext) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (!impressed) {
                    impressed = true;
                    SdkThread.post(() -> listener.onAdImpressed(InMobiNative.this));
                }
            }
        };
        view.setMinimumWidth(width);
        view.setMinimumHeight(width * 9 / 16);
        view.setBackgroundColor(Color.rgb(121, 85, 72));
        return view;
    }

    /** The stand-in's ad has no landing page to open. */
    public void reportAdClickAndOpenLandingPage() {
        SdkThread.post(() -> listener.onAdClicked(this));
    }
}
