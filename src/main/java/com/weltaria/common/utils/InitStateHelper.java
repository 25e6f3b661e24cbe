package com.weltaria.common.utils;

import com.weltaria.common.ConfigHelper;

/**
 * Whether the build delays SDK start-up until after the privacy step (setting DelayInit).
 */
public class InitStateHelper {

    /**
     * False when the setting is missing.
     */
    public static boolean isDelayInit() {
        return ConfigHelper.getBoolean("DelayInit", false);
    }
}
