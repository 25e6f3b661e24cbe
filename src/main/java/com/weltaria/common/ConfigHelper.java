/*
 * Reads build settings by key: a JVM system property of that name wins, otherwise the
 * application's manifest meta-data, otherwise the caller's default. getInt and getBoolean parse
 * the text that getString returns.
 */
package com.weltaria.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Build settings: the application's manifest meta-data, where a system property of the same name
 * takes precedence (so a run can point a setting at this machine).
 */
public class ConfigHelper {

    public static String getString(String key, String defValue) {
        String value = System.getProperty(key);
        if (value != null) {
            return value;
        }
        // Meta-data values may be stored as numbers or booleans, so String.valueOf turns them to
        // text; an integer 5 becomes "5".
        Object meta = getMetaData().get(key);
        return meta == null ? defValue : String.valueOf(meta);
    }

    public static int getInt(String key, int defValue) {
        try {
            // The default goes in as text, so a missing key parses back to defValue; " 12 " gives
            // 12, and "abc" reaches the catch.
            return Integer.parseInt(getString(key, String.valueOf(defValue)).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static int getIntValue(String key, int defValue) {
        return getInt(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        String value = getString(key, null);
        // Only "true" in any case, or "1", counts as true; a present "yes" gives false, not the
        // default.
        return value == null ? defValue : "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    private static Bundle getMetaData() {
        Context context = UserAppHelper.curApp();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.EMPTY lets get(key) return null when there is no meta-data, so callers fall
            // back to their defaults.
            return info.metaData == null ? Bundle.EMPTY : info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return Bundle.EMPTY;
        }
    }
}
