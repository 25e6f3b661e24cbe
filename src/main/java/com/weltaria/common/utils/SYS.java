package com.weltaria.common.utils;

import android.util.Log;

import com.weltaria.common.UserAppHelper;

/**
 * The app's logger: debug lines only when logs are on, errors always.
 */
public class SYS {
    private static final String TAG = "DBT-SYS";

    /**
     * isShowLog is checked on every call, not once here.
     */
    public static void d(String tag, String msg) {
        if (UserAppHelper.isShowLog()) {
            Log.d(tag, msg);
        }
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String msg) {
        d(TAG, msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        d(tag, msg);
    }

    public static void logMessage(String msg) {
        d(TAG, msg);
    }

    /**
     * Test mode (a debuggable build): the app's servers answer with their test settings.
     */
    public static boolean isTestMode() {
        return UserAppHelper.isDebugVersion();
    }

    /**
     * Errors skip the isShowLog switch and always reach logcat.
     */
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }
}
