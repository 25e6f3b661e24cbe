package com.tallara.common.statistic;

import com.weltaria.common.utils.StatisticUtils;

import java.util.HashMap;

/**
 * A bare event for the first attribution channel (target 4, as AdsRevenueReport's LTV events).
 */
public class PrimaryEventTracker {
    public static void trackEvent(String eventName) {
        // No parameters; target 4 only.
        StatisticUtils.onNewEvent(eventName, new HashMap<>(), new int[]{4});
    }
}
