package com.weltaria.common;

import android.text.TextUtils;

import com.weltaria.common.online.OnlineConfig;

/**
 * On/off switches given as online parameters ("1" or "true" is on).
 */
public class SwitchHelper {

    public static boolean getBoolean(String key, boolean defValue) {
        String value = OnlineConfig.getString(key);
        // Only an empty or missing value gives the default; a blank value trims to "" and reads as
        // off.
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        return "1".equals(value.trim()) || "true".equalsIgnoreCase(value.trim());
    }
}
