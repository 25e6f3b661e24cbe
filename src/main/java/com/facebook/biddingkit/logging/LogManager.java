package com.facebook.biddingkit.logging;

import android.content.Context;

/**
 * What the auction logs carry besides the auctions themselves: the device's advertising id, the
 * kit's version and the settings it was started with; and the debug switch.
 */
public class LogManager {
    /**
     * Volatile, so a thread other than the one that called initialize or setDebugMode sees the new
     * values.
     */
    private static volatile String advertisingId = "";
    private static volatile String version = "";
    private static volatile String extraData = "";
    private static volatile boolean debugMode;

    /**
     * Only the three strings are kept; the context is not stored.
     */
    public static void initialize(Context context, String advertisingId, String version, String extraData) {
        LogManager.advertisingId = advertisingId;
        LogManager.version = version;
        LogManager.extraData = extraData;
    }

    public static void setDebugMode(boolean debugMode) {
        LogManager.debugMode = debugMode;
    }

    static boolean isDebugMode() {
        return debugMode;
    }

    /**
     * One line with all three values, each empty until initialize.
     */
    static String describe() {
        return "version=" + version + " ifa=" + advertisingId + " settings=" + extraData;
    }
}
