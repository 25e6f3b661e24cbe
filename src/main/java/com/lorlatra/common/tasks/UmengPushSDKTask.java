/*
 * Registers the push manager implementation by class name with DBTClient, fetches the manager and
 * initializes the push SDK with the application context; it does nothing while AppContextHolder
 * has no context.
 */
package com.lorlatra.common.tasks;

import android.content.Context;

import com.lorlatra.common.tasker.BaseTask;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.UmengPushManager;
import com.weltaria.common.utils.AppContextHolder;

public class UmengPushSDKTask extends BaseTask {
    @Override
    public void run() {
        Context context = AppContextHolder.getContext();
        if (context != null) {
            DBTClient.registerManager(UmengPushManager.class, "com.weltaria.third.manager.UmengPushManagerImp");
            UmengPushManager manager = DBTClient.getManager(UmengPushManager.class);
            manager.initPushSdk(context);
        }
    }
}
