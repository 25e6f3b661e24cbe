// Stand-in for the Maio SDK (an ad service): one listener for the app, set by init. Init
// succeeds (onInitialized, posted on the main looper); from then on every zone id that is not
// empty can show. Showing reports the ad opened, started, finished and closed, each posted; a zone
// that cannot show fails with NO_FILL.
package jp.maio.sdk.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MaioAds {
    private static MaioAdsListener listener;
    private static volatile boolean initialized;

    public static void init(Activity activity, String mediaId, MaioAdsListener adsListener) {
        listener = adsListener;
        post(() -> {
            initialized = true;
            listener.onInitialized();
        });
    }

    public static boolean canShow(String zoneId) {
        return initialized && !TextUtils.isEmpty(zoneId);
    }

    public static void show(String zoneId) {
        if (listener == null) {
            return;
        }
        if (!canShow(zoneId)) {
            post(() -> listener.onFailed(FailNotificationReason.NO_FILL, zoneId));
            return;
        }
        post(() -> listener.onOpenAd(zoneId));
        post(() -> listener.onStartedAd(zoneId));
        // Play time and finish code are always 0 here; the SDK reports real playback.
        post(() -> listener.onFinishedAd(0, false, 0, zoneId));
        post(() -> listener.onClosedAd(zoneId));
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
