package com.tallara.common.statistic;

import com.weltaria.common.newstatistic.NewStatisticHelper;

/**
 * Events with JSON parameters, and the user's properties (the super properties the statistics
 * pipeline attaches to every event).
 */
public class EventStatistic {

    public static void onEvent(String eventId, String json) {
        // Target 0 only. Text that is not a JSON object is sent as "value".
        StatisticHelper.onEvent(eventId, json, new int[]{0});
    }

    public static Object getUserProperty(String name) {
        return NewStatisticHelper.getInstance().getSuperProperty(name);
    }
}
