package com.weltaria.common.utils;

import android.content.Context;

/**
 * Whole days since the app was installed (0 on the day of install).
 */
public class InstallDayHelper {
    private static final InstallDayHelper instance = new InstallDayHelper();

    public static InstallDayHelper getInstance() {
        return instance;
    }

    public int getInstallDays(Context context) {
        long installTime = InstallInfoHelper.getInstance().getInstallTime(context);
        // A failed lookup gives 0 days.
        if (installTime <= 0) {
            return 0;
        }
        // Whole days, rounded down: 36 hours is 1 day; a clock set before the install time gives
        // 0.
        return (int) Math.max(0, (System.currentTimeMillis() - installTime) / 86_400_000L);
    }
}
