package com.weltaria.common.proxy;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The app's background task handler, started once at launch.
 */
public class HandlerProxy {
    private static Handler handler;

    /**
     * Calling it again is harmless; only the first call starts the thread.
     */
    public static synchronized void init() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("dbt-handler-proxy");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    /**
     * Runs the task in the background, on the proxy's thread once it is started.
     */
    public static synchronized void post(Runnable task) {
        // Before init each task gets its own thread, so order between tasks is not kept.
        if (handler == null) {
            new Thread(task).start();
        } else {
            // After init, tasks run one at a time in the order they were posted.
            handler.post(task);
        }
    }
}
