// Stand-in for the Vungle SDK's executors: the UI executor posts to the main looper, and all
// background work shares one thread pool.
package com.vungle.warren.utility;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * One uncapped cached pool serves six background roles, unlike the Vungle SDK, which gives each
 * its own executor.
 */
public class SdkExecutors implements ExecutorProvider {

    private final Executor background = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Executor ui = new Executor() {
        @Override
        public void execute(Runnable command) {
            main.post(command);
        }
    };

    @Override
    public Executor getJobRunnerExecutor() {
        return background;
    }

    @Override
    public Executor getJobExecutor() {
        return background;
    }

    @Override
    public Executor getUiExecutor() {
        return ui;
    }

    @Override
    public Executor getIoExecutor() {
        return background;
    }

    @Override
    public Executor getLoggerExecutor() {
        return background;
    }

    @Override
    public Executor getDeviceInfoExecutor() {
        return background;
    }

    @Override
    public Executor getPresentationExecutor() {
        return background;
    }
}
