package com.weltaria.common.act.v2.wrapper;

import android.app.Activity;

/**
 * An activity seen through the start-up code.
 */
public interface ActWrapper {
    /**
     * ActivityHolder wraps plain activities in a lambda that returns them here.
     */
    Activity getAct();
}
