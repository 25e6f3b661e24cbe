package com.weltaria.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.weltaria.common.ConfigHelper;

/**
 * Unit conversions and app facts.
 */
public class CommonUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds positive results to the nearest pixel: 3 dp at density 2.625 is 7.875,
        // which gives 8.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float px2sp(Context context, float px) {
        // Uses scaledDensity, so the user's font size setting changes the result.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The app's key under the setting of that name (such as AppConfigKeys.appKey). */
    public static String getAppKey(String settingName, Context context) {
        // The context is not used; "" when the setting is missing.
        return ConfigHelper.getString(settingName, "");
    }

    public static String getAppPkgName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    /** Whether an IMEI is a real one: 15 digits, not all zeros. */
    public static boolean checkIMEI(String imei) {
        // Rejects 14 or 16 digits, any non-digit, and the all-zero number.
        return imei != null && imei.matches("\\d{15}") && !imei.matches("0+");
    }
}
