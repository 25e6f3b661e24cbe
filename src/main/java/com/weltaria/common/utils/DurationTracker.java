package com.weltaria.common.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Times of named start-up points, and the time between two of them.
 */
public class DurationTracker {
    private static final DurationTracker sInstance = new DurationTracker();
    private final Map<String, Long> marks = new HashMap<>();

    public static DurationTracker getInstance() {
        return sInstance;
    }

    public synchronized void mark(String point) {
        // Marking a point again replaces its earlier time; elapsedRealtime ignores wall clock
        // changes and keeps counting through sleep.
        marks.put(point, SystemClock.elapsedRealtime());
    }

    /**
     * Milliseconds from the first point to the second; null unless both were marked.
     */
    public synchronized Long getDuration(String from, String to) {
        Long start = marks.get(from);
        Long end = marks.get(to);
        // Negative when the second point was marked before the first.
        return start == null || end == null ? null : end - start;
    }
}
