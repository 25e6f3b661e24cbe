// Stand-in for the HyBid SDK (an ad service): initialization. Initializing succeeds; the SDK
// counts as initialized once that is done, posted on the main looper.
package net.pubnative.lite.sdk;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

public class HyBid {
    private static volatile boolean initialized;

    /**
     * The token is ignored here, unlike the SDK.
     */
    public static void initialize(String appToken, Application application) {
        new Handler(Looper.getMainLooper()).post(() -> initialized = true);
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
