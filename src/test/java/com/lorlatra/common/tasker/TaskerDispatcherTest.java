/*
 * Runs four Step tasks through a TaskerDispatcher, logging each run, each skip and the finish
 * callback. Each Step fixes whether it may run, whether the dispatcher must wait for its
 * notifyWaitFinish before going on, and whether it notifies from inside its own run. The test
 * checks that a task that can't run is skipped and that a notify from inside run releases the next
 * task at once. It also checks that a notify from a task that has not run yet changes nothing, and
 * that a second notify is ignored.
 */
package com.lorlatra.common.tasker;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskerDispatcherTest {
    private final List<String> log = new ArrayList<>();

    class Step extends BaseTask {
        /**
         * false makes the dispatcher call notifyNotRunConditionMakeEffect instead of run.
         */
        final boolean canRun;
        /**
         * true makes the dispatcher hold after run until this task calls notifyWaitFinish.
         */
        final boolean holds;
        /**
         * Notifying inside run sends the notify before run returns, ahead of the dispatcher's
         * wait.
         */
        final boolean notifyInRun;

        Step(String name, boolean canRun, boolean holds, boolean notifyInRun) {
            mName = name;
            this.canRun = canRun;
            this.holds = holds;
            this.notifyInRun = notifyInRun;
        }

        @Override
        public void run() {
            log.add("run " + mName);
            if (notifyInRun) {
                notifyWaitFinish();
            }
        }

        @Override
        protected boolean getCanRunCondition() {
            return canRun;
        }

        @Override
        protected boolean waitForNotifyFinish() {
            return holds;
        }

        @Override
        protected void notifyNotRunConditionMakeEffect() {
            log.add("skip " + mName);
        }
    }

    @Test
    public void skipsWaitsAndAcceptsEarlyOrSpareNotifies() {
        Step waiting = new Step("waiting", true, true, false);
        Step spare = new Step("spare", true, false, false);
        new TaskerDispatcher()
                .addTask(new Step("skipped", false, true, false))
                .addTask(new Step("early", true, true, true))
                .addTask(waiting)
                .addTask(spare)
                .setOnFinish(() -> log.add("finish"))
                .start();
        // Dispatch stops at waiting, which holds, so spare has not run yet.
        assertEquals(List.of("skip skipped", "run early", "run waiting"), log);

        // spare's notify comes before it has run, so the log is unchanged.
        spare.notifyWaitFinish();
        assertEquals(3, log.size());
        waiting.notifyWaitFinish();
        // The repeated notify adds nothing: spare runs once, and as it doesn't hold, finish
        // follows it once.
        waiting.notifyWaitFinish();
        assertEquals(List.of("skip skipped", "run early", "run waiting", "run spare", "finish"), log);
    }
}
