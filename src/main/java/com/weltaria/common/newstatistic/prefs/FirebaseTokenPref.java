/*
 * String preference under StorageFirebaseMessageToken that relies entirely on PrefItem's string
 * storage and null default.
 */
package com.weltaria.common.newstatistic.prefs;

import android.content.SharedPreferences;

import java.util.concurrent.Future;

public class FirebaseTokenPref extends PrefItem<String> {
    public FirebaseTokenPref(Future<SharedPreferences> preferencesFuture) {
        super(preferencesFuture, "StorageFirebaseMessageToken");
    }
}
