package com.weltaria.common.act;

import android.os.Handler;
import android.os.Looper;

/**
 * The welcome screen's countdown: it ticks on the main thread until the maximum show time has
 * passed, then reports success. Stopping the animation pauses the count; a count that someone
 * waits for starts again even when its time was cut short meanwhile (a splash ad that held it).
 */
public class WelcomeHelper {
    /**
     * The countdown's resolution; with the default 2000 ms the count takes 20 ticks.
     */
    private static final int TICK_MS = 100;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int maxShowTime = 2000;
    private int totalAnimCounter;
    private boolean running;
    private Callback callback;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            totalAnimCounter++;
            // Elapsed time is ticks × 100 ms, e.g. 20 ticks reach 2000 ms.
            if (totalAnimCounter * TICK_MS >= maxShowTime) {
                running = false;
                if (callback != null) {
                    // Cleared before the call, so onSuccess fires only once, even if it starts a
                    // new count.
                    Callback done = callback;
                    callback = null;
                    done.onSuccess();
                }
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public interface Callback {
        void onSuccess();

        void onFail();
    }

    public void start(WelcomeAct act) {
        start(act, null);
    }

    public void start(WelcomeAct act, Callback callback) {
        // A finishing screen gets onFail at once, and no countdown starts.
        if (act.isFinishing()) {
            if (callback != null) {
                callback.onFail();
            }
            return;
        }
        this.callback = callback;
        // Each start counts from zero.
        totalAnimCounter = 0;
        startAnim();
    }

    public void startAnim() {
        // Posts only when not already running, because a second post would double the tick rate.
        // It also needs either a waiting callback or time left.
        if (!running && (callback != null || totalAnimCounter * TICK_MS < maxShowTime)) {
            running = true;
            handler.postDelayed(tick, TICK_MS);
        }
    }

    public void stopAnim() {
        running = false;
        // Removing the pending tick pauses the count; totalAnimCounter is kept.
        handler.removeCallbacks(tick);
    }

    public void destroy() {
        stopAnim();
        // The callback is dropped, so it never fires after destroy.
        callback = null;
    }

    public int getMaxShowTime() {
        return maxShowTime;
    }

    public void setMaxShowTime(int maxShowTime) {
        this.maxShowTime = maxShowTime;
    }

    public int getTotalAnimCounter() {
        return totalAnimCounter;
    }
}
