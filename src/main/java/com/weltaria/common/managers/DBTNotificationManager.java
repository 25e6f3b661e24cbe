/*
 * Delayed notifications per game, cancelled by key, plus whether notifications are open.
 */
package com.weltaria.common.managers;

public interface DBTNotificationManager {
    void showDelayNotify(String gameName);

    void cancelCurNotify(String key);

    boolean getNotifyOpenState();
}
