// Stand-in for the Vungle SDK's network monitor: one per process, as ServiceLocator asks for it.
package com.vungle.warren.utility;

import android.content.Context;

public final class NetworkMonitor {

    private static NetworkMonitor instance;

    private NetworkMonitor() {
    }

    public static synchronized NetworkMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkMonitor();
        }
        return instance;
    }
}
