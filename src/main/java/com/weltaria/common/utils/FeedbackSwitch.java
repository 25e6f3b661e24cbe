package com.weltaria.common.utils;

import com.weltaria.common.ConfigHelper;

/**
 * Which feedback screen the licence-number page opens in: the new one unless the setting
 * FeedbackNewVersion is off.
 */
public class FeedbackSwitch {

    /**
     * True when the setting is missing.
     */
    public static boolean useNewVersion() {
        return ConfigHelper.getBoolean("FeedbackNewVersion", true);
    }
}
