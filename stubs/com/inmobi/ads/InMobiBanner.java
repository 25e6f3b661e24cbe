// Stand-in for the InMobi SDK (an ad service): a banner, a plain view in the size its container
// gives it. A load with a placement id above 0 fills, posted on the main looper; any other id
// fails with no fill.
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

public class InMobiBanner extends FrameLayout {
    public enum AnimationType {
        ANIMATION_OFF
    }

    private final long placementId;
    private BannerAdEventListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    /** The stand-in's banner loads only when asked. */
    public void setEnableAutoRefresh(boolean enabled) {
    }

    /** The stand-in's banner has no animation. */
    public void setAnimationType(AnimationType type) {
    }

    public void setListener(BannerAdEventListener bannerListener) {
        listener = bannerListener;
    }

    public void load() {
        SdkThread.post(() -> {
            if (listener == null) {
                return;
            }
            if (placementId <= 0) {
                listener.onAdLoadFailed(this, InMobiAdRequestStatus.NO_FILL);
            } else {
                setBackgroundColor(Color.rgb(121, 85, 72));
                listener.onAdLoadSucceeded(this, new AdMetaInfo());
            }
        });
    }

    public void resume() {
    }

    public void pause() {
    }
}
