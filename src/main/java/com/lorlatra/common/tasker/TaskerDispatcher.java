package com.lorlatra.common.tasker;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs tasks one after another on the calling (main) thread. Waiting is by callback: a holding
 * task resumes the chain from notifyWaitFinish(), nothing blocks.
 */
public class TaskerDispatcher {
    private final List<BaseTask> tasks = new ArrayList<>();
    private int index;
    private Runnable onFinish;

    public TaskerDispatcher addTask(BaseTask task) {
        tasks.add(task);
        return this;
    }

    public TaskerDispatcher setOnFinish(Runnable onFinish) {
        this.onFinish = onFinish;
        return this;
    }

    public void start() {
        next();
    }

    void next() {
        while (index < tasks.size()) {
            // index moves on before the task runs, so a holding task is not run again when next()
            // resumes.
            BaseTask task = tasks.get(index++);
            if (!task.getCanRunCondition()) {
                task.notifyNotRunConditionMakeEffect();
                continue;
            }
            // A holding task ends this loop; its notifyWaitFinish() calls next() to go on.
            if (task.runAndHold(this)) {
                return;
            }
        }
        if (onFinish != null) {
            // Cleared before it runs, so a later next() cannot run it a second time.
            Runnable finish = onFinish;
            onFinish = null;
            finish.run();
        }
    }
}
