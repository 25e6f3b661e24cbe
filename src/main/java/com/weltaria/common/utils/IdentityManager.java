/*
 * getId loads the id lazily from the "dbt_identity" preferences under the instance lock. On the
 * very first call it creates a random UUID and saves it.
 */
package com.weltaria.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The id the app's servers know this installation by: made once and kept.
 */
public class IdentityManager {
    private static final IdentityManager sInstance = new IdentityManager();
    private String id;

    public static IdentityManager getInstance() {
        return sInstance;
    }

    public synchronized String getId() {
        if (id == null) {
            // AppContextHolder.setContext must have run before this. The lock keeps two first
            // calls in one process from making two different ids.
            SharedPreferences prefs = AppContextHolder.getContext().getSharedPreferences("dbt_identity", Context.MODE_PRIVATE);
            id = prefs.getString("id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("id", id).apply();
            }
        }
        return id;
    }
}
