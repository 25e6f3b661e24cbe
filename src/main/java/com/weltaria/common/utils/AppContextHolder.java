package com.weltaria.common.utils;

import android.content.Context;

/**
 * The application context, set when the Application starts.
 */
public class AppContextHolder {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        // Keeps the application context rather than the one passed in, so an Activity is not held.
        AppContextHolder.context = context.getApplicationContext();
    }
}
