/*
 * Receives a notice, with the game's name, when a game is entered.
 */
package com.weltaria.common.managers;

public interface DBTEnterGameManager {
    void onEnterGame(String gameName);
}
