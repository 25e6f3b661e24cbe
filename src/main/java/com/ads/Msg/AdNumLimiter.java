package com.ads.Msg;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Today's request, fill, show and click counts (events 0 to 3) of each zone and platform, and the
 * "req,fill,show,click" caps a timesLimit sets on them (0 is no cap for that event; "0,0,0,0" or
 * none is no cap at all). Keys are "&lt;adzType&gt;_&lt;platId&gt;_&lt;event&gt;" for a platform and
 * "&lt;adzType&gt;_&lt;adzId&gt;_all_&lt;event&gt;" for a zone. The counts are kept per day in the app's
 * preferences: saved on pause, started afresh when a new day begins.
 */
public class AdNumLimiter {
    private static final String PREFS = "ad_num_limiter";
    private static final String KEY_DAY = "day";
    private static AdNumLimiter instance;

    /**
     * ConcurrentHashMap makes merge in setNumCount atomic, so counts from several threads are not
     * lost. A key that is absent counts as 0.
     */
    private final Map<String, Integer> counts = new ConcurrentHashMap<>();
    private SharedPreferences prefs;
    private String day = "";

    public static synchronized AdNumLimiter getInstance() {
        if (instance == null) {
            instance = new AdNumLimiter();
        }
        return instance;
    }

    public void initUtil(Application application) {
        prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        day = prefs.getString(KEY_DAY, "");
        // The "day" entry is a String, so only the Integer counts pass this check.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getValue() instanceof Integer) {
                counts.put(entry.getKey(), (Integer) entry.getValue());
            }
        }
        // When the saved day is not today, the counts just loaded are dropped and the file is
        // rewritten.
        resume();
    }

    /** A new day starts the counts again. */
    public void resume() {
        // Locale.US keeps the digits ASCII, so the string still compares equal after a locale
        // change. The day turns over at midnight in the device's time zone.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (!today.equals(day)) {
            day = today;
            counts.clear();
            pause();
        }
    }

    public void pause() {
        if (prefs == null) {
            return;
        }
        // clear() first, so keys no longer in counts do not stay in the file. apply writes in the
        // background.
        SharedPreferences.Editor editor = prefs.edit().clear().putString(KEY_DAY, day);
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            editor.putInt(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    /** Saves the counts and lets go of them. */
    public void clear() {
        pause();
        counts.clear();
    }

    public void setNumCount(String key) {
        // A new key starts at 1.
        counts.merge(key, 1, Integer::sum);
    }

    public int getNumCount(String key) {
        Integer count = counts.get(key);
        return count == null ? 0 : count;
    }

    public boolean canBaseConfigReqMaxNum(AdzConfig config) {
        return underLimits(config.timesLimit, config.adzType + "_" + config.adzId + "_all_");
    }

    public boolean canReqMaxNum(AdPlatConfig config, int adzType) {
        return underLimits(config.timesLimit, adzType + "_" + config.platId + "_");
    }

    private boolean underLimits(String timesLimit, String keyPrefix) {
        if (TextUtils.isEmpty(timesLimit)) {
            return true;
        }
        String[] limits = timesLimit.split(",");
        // Only the first four fields count: "5,0,3" caps requests at 5 and shows at 3 and leaves
        // clicks unchecked. Fields past the fourth are ignored.
        for (int event = 0; event < limits.length && event < 4; event++) {
            int limit = com.weltaria.common.utils.PriceUtils.parseInt(limits[event], 0);
            // The cap blocks once it is reached: with a limit of 3, the fourth request is refused
            // after 3 have been counted.
            if (limit > 0 && getNumCount(keyPrefix + event) >= limit) {
                AdDebugHelper.LogDByDebug("AdNumLimiter " + keyPrefix + event + " reached " + limit);
                return false;
            }
        }
        return true;
    }
}
