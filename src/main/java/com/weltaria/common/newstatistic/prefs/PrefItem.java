/*
 * Caches one SharedPreferences entry in memory and loads it lazily from a preferences future that
 * may still be opening. getValue loads only while the cached value is null, and setValue updates
 * the cache before writing. Both lock on the shared future, so reads and writes to the same file
 * do not interleave. Subclasses override putValue, loadValue or createDefault to change the stored
 * type or default.
 */
package com.weltaria.common.newstatistic.prefs;

import android.content.SharedPreferences;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

abstract class PrefItem<T> {
    private final Future<SharedPreferences> preferencesFuture;
    final String key;
    protected T value;

    PrefItem(Future<SharedPreferences> preferencesFuture, String key) {
        this.preferencesFuture = preferencesFuture;
        this.key = key;
    }

    void putValue(SharedPreferences.Editor editor, T value) {
        // The default handling stores strings only; a non-String T that reaches here without an
        // override throws ClassCastException.
        String s = (String) value;
        editor.putString(key, s);
        editor.apply();
    }

    void loadValue(SharedPreferences sharedPreferences) {
        String deviceId = sharedPreferences.getString(key, null);
        if (deviceId == null) {
            // A missing entry is replaced by createDefault and written back. With the null default
            // this puts null, which removes the key.
            setValue(createDefault());
        } else {
            value = (T) deviceId;
        }
    }

    T createDefault() {
        return null;
    }

    public T getValue() {
        // A null cache triggers a load on every call, so an item whose value stays null reads the
        // preferences each time.
        if (value == null) {
            synchronized (preferencesFuture) {
                SharedPreferences sharedPreferences = null;
                try {
                    sharedPreferences = preferencesFuture.get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                loadValue(sharedPreferences);
            }
        }
        return value;
    }

    public void setValue(T value) {
        this.value = value;
        synchronized (preferencesFuture) {
            SharedPreferences.Editor editor = openEditor();
            putValue(editor, this.value);
        }
    }

    private SharedPreferences.Editor openEditor() {
        SharedPreferences sharedPreferences = null;
        try {
            sharedPreferences = preferencesFuture.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        return editor;
    }
}
