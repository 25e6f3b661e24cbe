package com.lorlatra.common.tasker;

/**
 * A task that decides through getCanRunCondition() whether it runs at all.
 */
public abstract class ConditionalTask extends BaseTask {
}
