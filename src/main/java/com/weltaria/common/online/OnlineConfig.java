package com.weltaria.common.online;

import com.weltaria.common.onlineconfig.OnlineConfigHelper;

/**
 * Reads one online parameter; "" when it is not set.
 */
public class OnlineConfig {

    /**
     * Never null: a missing parameter comes back as "".
     */
    public static String getString(String key) {
        return OnlineConfigHelper.getInstance().getParam(key);
    }
}
