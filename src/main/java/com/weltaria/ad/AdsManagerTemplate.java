package com.weltaria.ad;

import com.tallara.common.statistic.GameStatisticHelper;

/**
 * The game-facing ad API as the app's managers know it (DBTEnterGameManagerImp): the facade is
 * AdsManager.
 */
public class AdsManagerTemplate {

    /**
     * Always the AdsManager singleton, so callers of both classes share one state.
     */
    public static AdsManagerTemplate getInstance() {
        return AdsManager.getInstance();
    }

    /** The player entered a game: the ad reports from now on carry its name. */
    public void onEnterGame(String gameName) {
        GameStatisticHelper.getInstance().setGameName(gameName);
    }
}
