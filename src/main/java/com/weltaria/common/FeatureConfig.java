package com.weltaria.common;

import android.text.TextUtils;

import com.weltaria.common.online.OnlineConfig;

/**
 * Feature switches: the online parameter of the feature when it is given, else the build setting
 * of the same name.
 */
public class FeatureConfig {

    public static boolean getBoolean(String key, boolean defValue) {
        String online = OnlineConfig.getString(key);
        // Only an empty or missing online value falls back to the build setting; any other text
        // but "1" or "true" means off.
        if (!TextUtils.isEmpty(online)) {
            return "1".equals(online.trim()) || "true".equalsIgnoreCase(online.trim());
        }
        return ConfigHelper.getBoolean(key, defValue);
    }
}
