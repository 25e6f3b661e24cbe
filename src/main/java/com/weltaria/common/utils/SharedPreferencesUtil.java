/*
 * Reads and writes ints, booleans, strings, floats and longs in one private preferences file,
 * through one shared instance. Methods without a Context take the app context from
 * AppContextHolder, so it must be set before they run. Those given a Context open the same file
 * through that context.
 */
package com.weltaria.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own key-value store.
 */
public class SharedPreferencesUtil {
    private static final String FILE = "dbt_common_sp";
    private static final SharedPreferencesUtil sInstance = new SharedPreferencesUtil();

    public static SharedPreferencesUtil getInstance() {
        return sInstance;
    }

    /**
     * Reading a key with a getter of a type other than the one it was stored with throws
     * ClassCastException, for example getInt on a key saved by setString.
     */
    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private SharedPreferences prefs() {
        return prefs(AppContextHolder.getContext());
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        // apply() changes the in-memory values at once and writes to disk in the background
        // without reporting failure, so a following get already sees the new value.
        prefs().edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return getString(AppContextHolder.getContext(), key, defValue);
    }

    public void setString(String key, String value) {
        setString(AppContextHolder.getContext(), key, value);
    }

    public float getFloat(Context context, String key, float defValue) {
        return prefs(context).getFloat(key, defValue);
    }

    public void setFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    public long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public void setLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    /** A null value removes the key. */
    public void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
