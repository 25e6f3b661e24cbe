package com.weltaria.common.utils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.weltaria.common.UserAppHelper;

/**
 * The device's advertising id (gaid) from Play services. It is read once, off the main thread;
 * until then it is empty.
 */
public class AdvertisingIdHelper {
    private static final AdvertisingIdHelper instance = new AdvertisingIdHelper();
    private volatile String gaid;
    private boolean asked;

    public static AdvertisingIdHelper getInstance() {
        return instance;
    }

    public String getGaid() {
        synchronized (this) {
            // The flag is set before the thread starts, so the id is only ever read once.
            if (!asked) {
                asked = true;
                new Thread(() -> gaid = AdvertisingIdClient.getAdvertisingIdInfo(UserAppHelper.curApp()).getId(),
                        "gaid").start();
            }
        }
        // The first call always returns "", since the read has only just started.
        return gaid == null ? "" : gaid;
    }
}
