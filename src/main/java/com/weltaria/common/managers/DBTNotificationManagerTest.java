/*
 * Stub notification manager whose show and cancel methods only log the given game name or key, so
 * nothing is scheduled or removed.
 */
package com.weltaria.common.managers;

import com.weltaria.common.utils.SYS;

/**
 * @Description: 延迟通知
 */
public class DBTNotificationManagerTest implements DBTNotificationManager{
    @Override
    public void showDelayNotify(String gameName) {
        SYS.d("DBT-DBTNotificationManager","Test showDelayNotify..>"+gameName);
    }

    @Override
    public void cancelCurNotify(String key) {
        SYS.d("DBT-DBTNotificationManager","Test cancelCurNotify..>"+key);
    }

    @Override
    public boolean getNotifyOpenState() {
        SYS.d("DBT-DBTNotificationManager","Test getNotifyOpenState..>");
        // Always reports notifications as not enabled.
        return false;
    }
}
