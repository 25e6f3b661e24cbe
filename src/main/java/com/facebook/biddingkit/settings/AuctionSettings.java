/*
 * Holds process-wide bidding settings: the application context, the extra configuration string and
 * the request timeout, set through initialize and read by the bidders. initialize also starts
 * logging on the shared executor. The extra getters are aliases that forward to these same values.
 */
package com.facebook.biddingkit.settings;

import android.content.Context;

import com.facebook.biddingkit.logging.LogManager;
import com.facebook.biddingkit.utils.DeviceUtils;
import com.facebook.biddingkit.utils.ExecutorHolder;

public class AuctionSettings {

    /**
     * Volatile because the getters for the context and extra data are not synchronized and may run
     * on other threads.
     */
    private static volatile Context appContext;
    private static volatile String extraData;

    /**
     * Default of 10000 ms; bidder builders copy this value when they are created.
     */
    private static int timeout = 10000;
    private static boolean initialized = false;
    private static boolean debugMode;

    public static synchronized void setTimeout(int timeoutMs) {
        AuctionSettings.timeout = timeoutMs;
    }

    public static synchronized void initialize(final Context context) {
        // Same as initialize with an empty extra data string, which ApplovinConfig treats as no
        // configuration.
        initialize(context, "");
    }

    public static synchronized void initialize(final Context context, final String extraData) {
        // Only the first call takes effect. Later calls, even with another context or extra data,
        // return unchanged and without checking for null.
        if (initialized) {
            return;
        }

        if (context == null) {
            throw new IllegalArgumentException("Missing Context");
        }
        // The application context is stored rather than the context passed in, while the passed
        // context still goes to LogManager on the executor.
        appContext = context.getApplicationContext();
        initialized = true;
        AuctionSettings.extraData = extraData;

        ExecutorHolder.executor.execute(new Runnable() {
            @Override
            public void run() {
                LogManager.initialize(
                        context, DeviceUtils.getAdvertisingId(context), "3.1.1", extraData);
            }
        });
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static synchronized void setDebugMode(boolean debugMode) {
        AuctionSettings.debugMode = debugMode;
        LogManager.setDebugMode(debugMode);
    }

    public static synchronized int getTimeout() {
        return timeout;
    }

    public static String getExtraData() {
        return extraData;
    }

    // the other names the bidders and the auction use for these settings
    public static String getConfig() {
        return getExtraData();
    }

    public static String getConfiguration() {
        return getExtraData();
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static int getTimeoutMs() {
        return getTimeout();
    }

    public static int getAuctionTimeout() {
        return getTimeout();
    }

    public static int getDefaultTimeout() {
        return getTimeout();
    }

    public static void setTimeoutMs(int timeoutMs) {
        setTimeout(timeoutMs);
    }
}
