/*
 * Hands out one cached pool that starts threads on demand, reuses idle ones and has no upper
 * limit. Its daemon threads, all named dbt-worker, do not keep the process alive.
 */
package com.weltaria.common.utils;

import com.weltaria.common.AppType;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's background threads; one pool serves every kind of build.
 */
public class ThreadPoolHelper {
    private static final ThreadPoolHelper sInstance = new ThreadPoolHelper();
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "dbt-worker");
        thread.setDaemon(true);
        return thread;
    });

    public static ThreadPoolHelper get(AppType appType) {
        return sInstance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
