/*
 * Persisted boolean flag under the key enableFlag, written with putBoolean in place of the base
 * class's string handling.
 */
package com.weltaria.common.newstatistic.prefs;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

public class EnableFlagPref extends PrefItem<Boolean> {

    public EnableFlagPref(Future<SharedPreferences> preferencesFuture) {
        super(preferencesFuture, "enableFlag");
    }

    @Override
    protected void putValue(SharedPreferences.Editor editor, Boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    @Override
    protected void loadValue(SharedPreferences sharedPreferences) {
        // A missing entry reads as true, so the flag starts enabled and the default is not written
        // back.
        this.value = sharedPreferences.getBoolean(key, true);
    }
}
