package com.tallara.common.statistic;

import java.util.Map;

/**
 * The ad statistics events' shared parts: whether the frequent events (banner shows, request
 * errors) go out, and the parameters every ad event carries (where the player is in the game).
 */
public class AdStatisticHelper {
    private static final AdStatisticHelper instance = new AdStatisticHelper();

    public static AdStatisticHelper getInstance() {
        return instance;
    }

    public boolean canReportEvent() {
        // Always true, so the frequent events always go out.
        return true;
    }

    public Map<String, Object> getCommonParams() {
        // A copy, so changing it does not change later reports.
        return GameStatisticHelper.getInstance().getGameInfo();
    }
}
