/*
 * initAppState reads and updates the "dbt_app_state" preferences once per process. The getters
 * return what it computed, so they give false and 0 until it has run.
 */
package com.weltaria.common.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Launch facts: count, first ever, first today.
 */
public class AppStateHelper {
    private static final AppStateHelper sInstance = new AppStateHelper();
    /**
     * Guards initAppState so that a second call in the same process neither counts the launch
     * twice nor resets the flags.
     */
    private boolean inited;
    private boolean firstLaunchEver;
    private boolean firstLaunchToday;
    private int launchCount;

    public static AppStateHelper getInstance() {
        return sInstance;
    }

    /**
     * Counts this launch, once per process.
     */
    public synchronized void initAppState(Application app) {
        if (inited) {
            return;
        }
        inited = true;
        SharedPreferences prefs = app.getSharedPreferences("dbt_app_state", Context.MODE_PRIVATE);
        // The day is formatted as yyyyMMdd in the device's default time zone and compared as text
        // with the stored day.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        launchCount = prefs.getInt("launch_count", 0) + 1;
        firstLaunchEver = launchCount == 1;
        // A missing last_day reads as "", which never equals a formatted date, so the very first
        // launch is also first today.
        firstLaunchToday = !today.equals(prefs.getString("last_day", ""));
        SharedPreferences.Editor editor = prefs.edit().putInt("launch_count", launchCount).putString("last_day", today);
        if (firstLaunchEver) {
            // first_time is written only on launch 1; InstallInfoHelper and PlayTimeUtils read it
            // back later.
            editor.putLong("first_time", System.currentTimeMillis());
        }
        editor.apply();
    }

    public boolean isFirstLaunchEver() {
        return firstLaunchEver;
    }

    public boolean isFirstLaunchToday() {
        return firstLaunchToday;
    }

    public int getLaunchCount() {
        return launchCount;
    }

}
