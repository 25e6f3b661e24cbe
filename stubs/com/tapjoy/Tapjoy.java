// Stand-in for the Tapjoy SDK (an ad service): connecting (succeeds, posted on the main looper),
// the user token a bid request carries (made when connected), and placements by name.
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;
import java.util.UUID;

public class Tapjoy {
    private static String userToken;

    public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags, TJConnectListener listener) {
        post(() -> {
            if (userToken == null) {
                userToken = sdkKey + ":" + UUID.randomUUID();
            }
            listener.onConnectSuccess();
        });
    }

    /** The token of the connected user; null until connected. */
    public static String getUserToken() {
        return userToken;
    }

    /**
     * Ignored here; Tapjoy's turns on its debug logging.
     */
    public static void setDebugEnabled(boolean enabled) {
    }

    public static TJPlacement getPlacement(String placementName, TJPlacementListener listener) {
        return new TJPlacement(placementName, listener);
    }

    static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
