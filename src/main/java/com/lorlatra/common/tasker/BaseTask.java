package com.lorlatra.common.tasker;

import android.os.Handler;
import android.os.Looper;

/**
 * One step of a start-up chain run by TaskerDispatcher. A task whose getCanRunCondition() is false
 * is skipped; a task whose waitForNotifyFinish() is true after run() holds the next task until it
 * calls notifyWaitFinish().
 */
public abstract class BaseTask implements Runnable {
    protected String mName = getClass().getSimpleName();
    private TaskerDispatcher dispatcher;
    private boolean notified;
    private boolean waiting;

    @Override
    public abstract void run();

    protected boolean getCanRunCondition() {
        return true;
    }

    protected boolean waitForNotifyFinish() {
        return false;
    }

    protected void notifyNotRunConditionMakeEffect() {
    }

    /**
     * Releases the chain. It may come before run() returns, or on a task that does not wait; only
     * the first call counts. The chain goes on on the main thread.
     */
    protected void notifyWaitFinish() {
        // A call from another thread is posted, so notified, waiting and the chain are touched
        // only on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::notifyWaitFinish);
            return;
        }
        // Repeated calls are ignored.
        if (notified) {
            return;
        }
        notified = true;
        // If run() has not returned yet, waiting is still false. Only the flag is set, and
        // runAndHold then does not hold.
        if (waiting) {
            waiting = false;
            dispatcher.next();
        }
    }

    /**
     * Runs the task; true when the chain must wait for notifyWaitFinish().
     */
    boolean runAndHold(TaskerDispatcher dispatcher) {
        this.dispatcher = dispatcher;
        run();
        // Read after run(), so a notify during run() means no hold.
        waiting = waitForNotifyFinish() && !notified;
        return waiting;
    }
}
