/*
 * Event queue for the new analytics pipeline: init opens the SharedPreferences file
 * dbt_new_statistic on a background thread and hands the pending FutureTask to each pref wrapper.
 * track copies the super properties, referrer and push token into a map per event and queues it;
 * flush sends the queue through AnalyticsService and empties it. A flush happens when the queue
 * reaches the bulk size or after a flush interval with no new event, timed on the main thread.
 * Queue and pref access synchronizes on the single instance.
 */
package com.weltaria.common.newstatistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.weltaria.common.newstatistic.prefs.EnableFlagPref;
import com.weltaria.common.newstatistic.prefs.FirebaseTokenPref;
import com.weltaria.common.newstatistic.prefs.FlushBulkSizePref;
import com.weltaria.common.newstatistic.prefs.FlushIntervalPref;
import com.weltaria.common.newstatistic.prefs.InstallReferrerPref;
import com.weltaria.common.newstatistic.prefs.SuperPropertiesPref;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.FutureTask;

import stub.analytics.AnalyticsService;

/**
 * The new statistics pipeline: events carry the super properties (plus install referrer and push
 * token when known) and are sent in bulks, when the bulk is full or the flush interval has passed.
 * Its settings live in the newstatistic prefs; a cleared enable flag drops events.
 */
public class NewStatisticHelper {
    private static final NewStatisticHelper sInstance = new NewStatisticHelper();
    /**
     * Main looper, so the timed flush runs on the main thread and takes the same lock as track.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object[]> queue = new ArrayList<>();
    /**
     * One Runnable kept so removeCallbacks can cancel the pending timed flush.
     */
    private final Runnable flushTask = this::flush;
    private EnableFlagPref enableFlag;
    private FlushIntervalPref flushInterval;
    private FlushBulkSizePref flushBulkSize;
    private SuperPropertiesPref superProperties;
    private InstallReferrerPref installReferrer;
    private FirebaseTokenPref firebaseToken;

    public static NewStatisticHelper getInstance() {
        return sInstance;
    }

    public synchronized void init(final Context context) {
        // enableFlag doubles as the init marker, so a second init returns at once.
        if (enableFlag != null) {
            return;
        }
        FutureTask<SharedPreferences> prefs = new FutureTask<>(
                () -> context.getSharedPreferences("dbt_new_statistic", Context.MODE_PRIVATE));
        // The wrappers share this one future rather than the preferences, so init does not wait
        // for the file.
        new Thread(prefs, "new-statistic-prefs").start();
        enableFlag = new EnableFlagPref(prefs);
        flushInterval = new FlushIntervalPref(prefs, 15000);
        flushBulkSize = new FlushBulkSizePref(prefs, 50);
        superProperties = new SuperPropertiesPref(prefs);
        installReferrer = new InstallReferrerPref(prefs);
        firebaseToken = new FirebaseTokenPref(prefs);
    }

    /**
     * One of the super properties every event carries; null when unset or before init.
     */
    public synchronized Object getSuperProperty(String key) {
        return superProperties == null ? null : superProperties.getValue().opt(key);
    }

    public void reportAppOpen() {
        track("app_open");
    }

    private synchronized void track(String event) {
        // Before init, or with the flag off, the event is dropped, not kept for later.
        if (enableFlag == null || !enableFlag.getValue()) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        JSONObject props = superProperties.getValue();
        for (Iterator<String> keys = props.keys(); keys.hasNext(); ) {
            String key = keys.next();
            params.put(key, props.opt(key));
        }
        if (!TextUtils.isEmpty(installReferrer.getValue())) {
            params.put("install_referrer", installReferrer.getValue());
        }
        if (!TextUtils.isEmpty(firebaseToken.getValue())) {
            params.put("push_token", firebaseToken.getValue());
        }
        queue.add(new Object[]{event, params});
        // With bulk size 50 the 50th queued event flushes at once; each earlier one restarts the
        // timer, so otherwise a flush waits for a full interval with no new event.
        if (queue.size() >= flushBulkSize.getValue()) {
            flush();
        } else {
            handler.removeCallbacks(flushTask);
            handler.postDelayed(flushTask, flushInterval.getValue());
        }
    }

    @SuppressWarnings("unchecked")
    private synchronized void flush() {
        handler.removeCallbacks(flushTask);
        for (Object[] event : queue) {
            // The cast holds because track only queues HashMap parameter maps.
            AnalyticsService.track((String) event[0], (HashMap<String, Object>) event[1], new int[0]);
        }
        queue.clear();
    }
}
