// Stand-in for the HyBid SDK (an ad service): a banner, a plain 320 x 50 dp view. A load with a
// zone id fills, posted on the main looper; an empty zone id, or a load before the SDK is
// initialized, fails.
package net.pubnative.lite.sdk.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import net.pubnative.lite.sdk.HyBid;

public class HyBidAdView extends FrameLayout {
    private Listener listener;

    public HyBidAdView(Context context) {
        super(context);
    }

    public void load(String zoneId, Listener adListener) {
        listener = adListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (!HyBid.isInitialized()) {
                listener.onAdLoadFailed(new IllegalStateException("HyBid is not initialized"));
            } else if (TextUtils.isEmpty(zoneId)) {
                listener.onAdLoadFailed(new Exception("No fill"));
            } else {
                // This banner is only an orange area and never calls onAdImpression or onAdClick,
                // unlike a real ad.
                float density = getResources().getDisplayMetrics().density;
                setMinimumWidth((int) (320 * density));
                setMinimumHeight((int) (50 * density));
                setBackgroundColor(Color.rgb(255, 152, 0));
                listener.onAdLoaded();
            }
        });
    }

    public void destroy() {
        listener = null;
    }

    public interface Listener {
        void onAdLoaded();

        void onAdLoadFailed(Throwable error);

        void onAdImpression();

        void onAdClick();
    }
}
