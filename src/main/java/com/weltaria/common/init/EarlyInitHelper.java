package com.weltaria.common.init;

import com.weltaria.common.UserApp;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.ChannelConfig;
import com.weltaria.common.utils.StatisticUtils;

/**
 * Starts the statistics SDK ahead of the start-up chain (online parameter initStatisticsSDKSite),
 * once, and remembers that it did.
 */
public class EarlyInitHelper {
    private static boolean enabled;

    public static synchronized void initEarly() {
        if (!enabled) {
            // Set before the call, so statistics are never started twice, even when the first call
            // threw.
            enabled = true;
            StatisticUtils.initStatistics(UserApp.curApp(), ChannelConfig.forAppType(UserAppHelper.getAppType()).getChannel());
        }
    }

    public static synchronized boolean isEarlyInitEnabled() {
        return enabled;
    }
}
