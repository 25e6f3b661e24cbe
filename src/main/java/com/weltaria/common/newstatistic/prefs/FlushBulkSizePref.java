/*
 * Integer preference under flushBulkSize, stored with putInt, whose fallback comes from the
 * constructor and is used when nothing is stored.
 */
package com.weltaria.common.newstatistic.prefs;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

public class FlushBulkSizePref extends PrefItem<Integer> {

    private final int defaultValue;

    public FlushBulkSizePref(Future<SharedPreferences> preferencesFuture, int defaultValue) {
        super(preferencesFuture, "flushBulkSize");
        this.defaultValue = defaultValue;
    }

    @Override
    void putValue(SharedPreferences.Editor editor, Integer value) {
        editor.putInt(key, value);
        editor.apply();
    }

    @Override
    void loadValue(SharedPreferences sharedPreferences) {
        // Example: with defaultValue 50 and no entry, getValue returns 50, but the 50 is only
        // cached, never saved.
        value = sharedPreferences.getInt(key, defaultValue);
    }

}
