package com.tallara.common.statistic;

import java.util.HashMap;

/**
 * Where the player is in the game, sent with the ad reports: game_name is the game the player
 * entered (AdsManagerTemplate.onEnterGame); mode_name and mode_level stay unset until a game mode
 * is reported.
 */
public class GameStatisticHelper {
    private static final GameStatisticHelper instance = new GameStatisticHelper();
    private final HashMap<String, Object> gameInfo = new HashMap<>();

    public static GameStatisticHelper getInstance() {
        return instance;
    }

    /**
     * Synchronized with getGameInfo, so a copy never sees the map halfway through a change.
     */
    public synchronized void setGameName(String gameName) {
        gameInfo.put("game_name", gameName);
    }

    public synchronized HashMap<String, Object> getGameInfo() {
        // Returns a copy, so callers may change it.
        return new HashMap<>(gameInfo);
    }
}
