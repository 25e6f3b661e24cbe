// Stand-in for the AppLovin SDK (an ad service): loads the next ad of a zone. A zone id fills;
// an empty one fails with the SDK's no-fill code.
package com.applovin.sdk;

import android.text.TextUtils;

public class AppLovinAdService {
    /** The SDK's no-fill error code. */
    public static final int NO_FILL = 204;

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        load(zoneId, listener);
    }

    /** One load for a zone, answered on the main looper. */
    public static void load(String zoneId, AppLovinAdLoadListener listener) {
        AppLovinSdk.post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(zoneId)) {
                listener.failedToReceiveAd(NO_FILL);
            } else {
                listener.adReceived(new AppLovinAd(zoneId));
            }
        });
    }
}
