/*
 * Turns each screenshot the watcher detects into a "Screenshots" event sent through
 * BaseActivityHelper, but only when the "ScreenshotListener" feature flag is on. init must run
 * first: it builds the watcher only when the flag reads true (default false), and while the
 * watcher is null, start and stop return at once. The listening flag makes repeated start or stop
 * calls harmless.
 */
package com.weltaria.game.screenshot;

import android.content.Context;

import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.FeatureConfig;

public class ScreenshotManager {
    private ScreenshotWatcher watcher;

    private static volatile ScreenshotManager instance;

    public static ScreenshotManager getInstance() {
        if (instance == null) {
            synchronized (ScreenshotManager.class) {
                instance = new ScreenshotManager();
            }
        }
        return instance;
    }

    /**
     * True from a startWatching call until the next stopWatching call, so the listener is not
     * registered twice and the watcher is not stopped twice.
     */
    private boolean listening = false;

    private ScreenshotManager() {

    }

    public void init(Context context){
        if (FeatureConfig.getBoolean("ScreenshotListener" , false)) {
            watcher = ScreenshotWatcher.create(context);
        }
    }

    /**
     * 开始监听截屏事件
     */
    public void start() {
        if (watcher == null){
            return;
        }
        startWatching();
    }

    /**
     * 停止监听截屏事件
     */
    public void stop() {
        if (watcher == null){
            return;
        }
        stopWatching();
    }

    private void startWatching() {

        if (!listening) {
            watcher.setListener(new ScreenshotWatcher.WatcherListener() {
                @Override
                public void onScreenShot(String path) {
                    watcher.log("onScreenShot---" + path);
                    BaseActivityHelper.onNewEvent("Screenshots");
                }
            });
            watcher.startListening();
            listening = true;
        }
    }

    private void stopWatching() {
        if (listening) {
            watcher.stopListening();
            listening = false;
        }
    }
}
