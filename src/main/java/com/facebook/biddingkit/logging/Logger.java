/*
 * Static wrappers over Android's Log. debug writes only while LogManager reports debug mode, and
 * error always writes. log and logError are aliases that hand on to debug and error.
 */
package com.facebook.biddingkit.logging;

import android.util.Log;

/** The bidding kit's log: debug lines only in debug mode (AuctionSettings.setDebugMode), errors always. */
public class Logger {

    public static void debug(String tag, String msg) {
        // The flag is read on each call, so a change of debug mode applies from the next line on.
        if (LogManager.isDebugMode()) {
            Log.d(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable error) {
        Log.e(tag, msg, error);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable error) {
        error(tag, msg, error);
    }
}
