package com.weltaria.common.utils;

import android.content.Context;

import com.weltaria.common.ConfigHelper;

/**
 * The key an SDK build is registered under (setting APP_KEY).
 */
public class AppKeyUtils {

    /**
     * The context is not used; "" when APP_KEY is not set.
     */
    public static String getAppKey(Context context) {
        return ConfigHelper.getString("APP_KEY", "");
    }
}
