/*
 * Starts crash reporting for the application with the given DSN.
 */
package com.weltaria.common.managers;

import android.app.Application;

/**
 * Crash reporting.
 */
public interface SentryManager {
    void init(Application application, String dsn);
}
