package com.weltaria.common.utils;

import android.content.Context;

/**
 * When the game was first played: the time of the first launch that AppStateHelper keeps (0
 * before it).
 */
public class PlayTimeUtils {

    /**
     * Must use the same file and key that AppStateHelper writes; 0 until the first launch is
     * stored.
     */
    public static long getFirstPlayTime(Context context) {
        return context.getSharedPreferences("dbt_app_state", Context.MODE_PRIVATE).getLong("first_time", 0L);
    }
}
