/*
 * A singleton whose initSdk passes the context to NewStatisticHelper's init; it keeps no state of
 * its own.
 */
package com.weltaria.common.statistic;

import android.content.Context;

import com.weltaria.common.newstatistic.NewStatisticHelper;

/**
 * Starts the new statistics pipeline.
 */
public class StatisticManager {
    private static final StatisticManager sInstance = new StatisticManager();

    public static StatisticManager getInstance() {
        return sInstance;
    }

    public void initSdk(Context context) {
        NewStatisticHelper.getInstance().init(context);
    }
}
