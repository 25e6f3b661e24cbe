package com.weltaria.common.utils;

import com.weltaria.common.ConfigHelper;

/**
 * Which privacy dialog the app uses: version 2 unless the build sets PrivacyVersion to 1.
 */
public class PrivacyVersionHelper {

    public static boolean isPrivacyV2() {
        // Any value other than 2, not only 1, turns version 2 off.
        return ConfigHelper.getInt("PrivacyVersion", 2) == 2;
    }
}
