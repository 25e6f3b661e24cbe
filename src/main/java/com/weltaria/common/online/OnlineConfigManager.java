package com.weltaria.common.online;

import com.weltaria.common.onlineconfig.OnlineConfigHelper;

/**
 * Retry side of the online parameters (the client is OnlineConfigHelper).
 */
public class OnlineConfigManager {
    private static final OnlineConfigManager sInstance = new OnlineConfigManager();

    public static OnlineConfigManager getInstance() {
        return sInstance;
    }

    /**
     * True while the parameters have not arrived.
     */
    public boolean needsRetry() {
        // Only a successful answer sets the ready flag, so this stays true after a failed request
        // until a later one succeeds.
        return !OnlineConfigHelper.getInstance().isParamsReady();
    }

    /**
     * Asks again; false when the last request is still running.
     */
    public boolean isLastRequestSuccessful() {
        // Also true when OnlineConfigUrl is not set; the empty parameters then count as ready at
        // once.
        return OnlineConfigHelper.getInstance().restartRequest();
    }
}
