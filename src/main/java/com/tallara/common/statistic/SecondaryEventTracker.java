package com.tallara.common.statistic;

import com.weltaria.common.utils.StatisticUtils;

import java.util.HashMap;

/**
 * A bare event for the second attribution channel (target 3, as AdsRevenueReport's revenue
 * events).
 */
public class SecondaryEventTracker {
    public static void trackEvent(String eventName) {
        // No parameters; target 3 only.
        StatisticUtils.onNewEvent(eventName, new HashMap<>(), new int[]{3});
    }
}
