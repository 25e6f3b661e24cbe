/*
 * Every method writes at debug level through SYS.d. The log methods do not check isDebug
 * themselves, and the one-argument log uses the DBT-LogUtil tag.
 */
package com.weltaria.common.utils;

import com.weltaria.common.UserAppHelper;

/**
 * Debug logging through SYS.
 */
public class LogUtil {
    private static final String TAG = "DBT-LogUtil";

    public static boolean isDebug() {
        return UserAppHelper.isShowLog();
    }

    public static void log(String tag, String msg) {
        SYS.d(tag, msg);
    }

    public static void log(String msg) {
        SYS.d(TAG, msg);
    }

    public static void print(String tag, String msg) {
        SYS.d(tag, msg);
    }
}
