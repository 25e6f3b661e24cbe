package com.ads.adapters;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.ads.Msg.AdDebugHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * Starts AdColony for the AdColony adapters: one SDK configure per app id and zone, so every zone
 * an adapter asks for is known to the SDK before its first request. The banner adapter calls in
 * from the rotation's thread, the others from the main thread.
 */
public class AdColonyManager {
    private static AdColonyManager instance;
    /** "appId,zoneId" of each configure that succeeded. */
    private final Set<String> configured = new HashSet<>();

    public static synchronized AdColonyManager getInstance() {
        if (instance == null) {
            instance = new AdColonyManager();
        }
        return instance;
    }

    /** True when AdColony is configured for this app id and zone. */
    public synchronized boolean init(Activity activity, String appId, String zoneId) {
        // The key is the pair, so an app already configured with one zone is configured again for
        // a new zone.
        String key = appId + "," + zoneId;
        if (configured.contains(key)) {
            return true;
        }
        boolean done = AdColony.configure(activity, appId, zoneId);
        AdDebugHelper.LogDByDebug("AdColonyManager configure " + key + " : " + done);
        // A failed configure is not recorded, so the next call for the pair tries again.
        if (done) {
            configured.add(key);
        }
        return done;
    }
}
