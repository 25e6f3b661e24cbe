package com.weltaria.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tallara.common.statistic.AttributionEventReport;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import stub.analytics.AnalyticsService;

/**
 * The statistics layer's way out: every event of the app reaches the analytics service here. The
 * int[] names the channels an event is meant for. Events sent "only once" go out once a day.
 * Every event is also matched against the attribution config, fetched when statistics start.
 */
public class StatisticUtils {
    private static final String TAG = "DBT-Statistic";
    private static final String PREFS = "dbt_statistic";
    private static final String KEY_DAY = "event_day";
    private static final String ONCE_PREFIX = "once_";

    public static void initStatistics(Context context, String channel) {
        LogUtil.log(TAG, "initStatistics channel:" + channel);
        AnalyticsService.init(context, channel);
        AttributionEventReport.getInstance().fetchConfig();
    }

    /**
     * A new day starts the per-day event control again: the once-a-day events may go out anew.
     */
    public static void onEventNextDayStart(Context context) {
        // The day is the device's local date, so a clock or time zone change can start a new day
        // early or late.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        SharedPreferences prefs = prefs();
        // The first call ever finds no stored day and clears the (empty) file.
        if (!today.equals(prefs.getString(KEY_DAY, ""))) {
            // Clearing the whole file drops every once_ flag, which lets the once-a-day events go
            // out again.
            SharedPreferences.Editor editor = prefs.edit().clear();
            editor.putString(KEY_DAY, today).apply();
        }
    }

    public static void onEvent(String eventId, String value) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("value", value);
        // Without a channel list the event goes to channel 0 only.
        onNewEvent(eventId, params, new int[]{0});
    }

    public static void onNewEvent(String eventId, HashMap<String, Object> params) {
        onNewEvent(eventId, params, new int[]{0});
    }

    public static void onNewEvent(String eventId, HashMap<String, Object> params, int[] targets) {
        LogUtil.log(TAG, "onNewEvent " + eventId + " " + params);
        AnalyticsService.track(eventId, params, targets);
        // The attribution side never gets null params; it gets an empty map instead.
        AttributionEventReport.getInstance().trackEvent(eventId, params == null ? new HashMap<>() : params);
    }

    /**
     * The flags are only reset by onEventNextDayStart; without that call an event goes out once
     * and never again.
     */
    public static void onNewEventOnlyOnce(String eventId, HashMap<String, Object> params, int[] targets) {
        SharedPreferences prefs = prefs();
        if (prefs.getBoolean(ONCE_PREFIX + eventId, false)) {
            return;
        }
        // The flag is set before sending, so a send that fails is not retried that day.
        prefs.edit().putBoolean(ONCE_PREFIX + eventId, true).apply();
        onNewEvent(eventId, params, targets);
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
