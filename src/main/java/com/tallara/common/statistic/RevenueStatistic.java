/*
 * Sends one ad_revenue event with the value, the platform as a string, format, source, precision
 * type and a fixed "USD" currency.
 */
package com.tallara.common.statistic;

import com.weltaria.common.utils.StatisticUtils;

import java.util.HashMap;

/**
 * The summed ad revenue (in dollars) that AdsRevenueReport sends once it reaches 0.01.
 */
public class RevenueStatistic {
    public static void reportAdRevenue(float value, int adPlatform, String adFormat, String adSource, int precisionType) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("value", value);
        params.put("ad_platform", String.valueOf(adPlatform));
        params.put("ad_format", adFormat);
        params.put("ad_source", adSource);
        params.put("precision_type", precisionType);
        params.put("currency", "USD");
        // Only target 1 receives it, unlike the trackers' targets 3 and 4.
        StatisticUtils.onNewEvent("ad_revenue", params, new int[]{1});
    }
}
