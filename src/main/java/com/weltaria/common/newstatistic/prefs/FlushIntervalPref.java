/*
 * Integer preference under flushInterval, stored with putInt. The constructor's default is
 * returned when no entry exists.
 */
package com.weltaria.common.newstatistic.prefs;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

public class FlushIntervalPref extends PrefItem<Integer> {

    private final int defaultValue;

    public FlushIntervalPref(Future<SharedPreferences> preferencesFuture, int defaultValue) {
        super(preferencesFuture, "flushInterval");
        this.defaultValue = defaultValue;
    }

    @Override
    void putValue(SharedPreferences.Editor editor, Integer value) {
        editor.putInt(key, value);
        editor.apply();
    }

    @Override
    void loadValue(SharedPreferences sharedPreferences) {
        // Unlike the string base, a missing entry is not saved, so the default is applied again on
        // each fresh load.
        value = sharedPreferences.getInt(key, defaultValue);
    }
}
