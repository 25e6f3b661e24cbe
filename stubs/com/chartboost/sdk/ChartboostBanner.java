// Stand-in for the Chartboost SDK (an ad service): a banner, a plain view of its size. Caching
// with a location fills (onAdCached without an error, posted on the main looper); without one it
// fails with NO_AD_FOUND. Showing a cached banner reports it shown, posted.
package com.chartboost.sdk;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.chartboost.sdk.Banner.BannerSize;
import com.chartboost.sdk.Events.ChartboostCacheError;
import com.chartboost.sdk.Events.ChartboostCacheEvent;
import com.chartboost.sdk.Events.ChartboostShowEvent;

public class ChartboostBanner extends FrameLayout {
    private final String location;
    private final ChartboostBannerListener listener;
    private boolean cached;

    public ChartboostBanner(Context context, String location, BannerSize size, ChartboostBannerListener listener) {
        super(context);
        this.location = location;
        this.listener = listener;
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.width * density));
        setMinimumHeight((int) (size.height * density));
    }

    /**
     * Ignored here; Chartboost refreshes the banner's content when this is true.
     */
    public void setAutomaticallyRefreshesContent(boolean refresh) {
    }

    /** Caches the banner of a bid's response. */
    public void cache(String bidResponse) {
        Chartboost.post(() -> {
            if (TextUtils.isEmpty(location)) {
                listener.onAdCached(new ChartboostCacheEvent(), new ChartboostCacheError(ChartboostCacheError.Code.NO_AD_FOUND));
                return;
            }
            cached = true;
            setBackgroundColor(Color.rgb(40, 160, 80));
            listener.onAdCached(new ChartboostCacheEvent(), null);
        });
    }

    public void show() {
        if (cached) {
            Chartboost.post(() -> listener.onAdShown(new ChartboostShowEvent(), null));
        }
    }
}
