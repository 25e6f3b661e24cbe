package com.weltaria.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.lorlatra.common.tasker.TaskerDispatcher;
import com.lorlatra.common.tasks.ProxyHandlerTask;
import com.lorlatra.common.tasks.ProxyIAMTask;
import com.lorlatra.common.tasks.SentryInitTask;
import com.lorlatra.common.tasks.StatisticInitTask;
import com.weltaria.ad.AdsManager;
import com.weltaria.common.act.v2.ActivityHolder;
import com.weltaria.common.onlineconfig.OnlineConfigHelper;
import com.weltaria.common.utils.AppContextHolder;
import com.weltaria.common.utils.AppStateHelper;
import com.weltaria.common.utils.DeviceUtils;
import com.weltaria.common.utils.DurationTracker;
import com.weltaria.common.utils.SharedPreferencesUtil;
import com.weltaria.common.utils.ThreadPoolHelper;

import java.util.concurrent.ExecutorService;

/**
 * The Application: holds the app context, feeds ActivityHolder from the activity lifecycle and
 * runs the Application's part of the start-up chain.
 */
public class UserApp extends Application {
    /**
     * Set in onCreate, so curApp() gives null to anything that runs before that.
     */
    private static UserApp sInstance;
    /**
     * Volatile so that a write from any thread is seen by the next reader.
     */
    private static volatile boolean allowShowInter = true;

    public static UserApp curApp() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that everything started below can reach the app through curApp().
        sInstance = this;
        DurationTracker.getInstance().mark("app_open");
        AppContextHolder.setContext(this);
        // Registered before any activity exists, so ActivityHolder sees the launcher's create and
        // start and its started count stays balanced.
        registerActivityLifecycleCallbacks(ActivityHolder.getInstance());
        // The tasks run in the order added. This is the Application's share of the start-up chain;
        // WelcomeAct runs the rest.
        new TaskerDispatcher()
                .addTask(new ProxyHandlerTask())
                .addTask(new ProxyIAMTask())
                .addTask(new SentryInitTask())
                .addTask(new StatisticInitTask())
                .start();
        OnlineConfigHelper.getInstance().init();
        // the launch count, before the ads read their config (the saved one from the second launch)
        AppStateHelper.getInstance().initAppState(this);
        AdsManager.getInstance().initApplication(this);
    }

    /**
     * Debug output only when isShowLog holds; LogE always writes.
     */
    public static void LogD(String tag, String msg) {
        if (UserAppHelper.isShowLog()) {
            Log.d(tag, msg);
        }
    }

    public static void LogE(String tag, String msg) {
        UserAppHelper.LogE(tag, msg);
    }

    public ExecutorService getThreadPool() {
        // The pool is picked by app type, which getAppType fixes to GAME.
        return ThreadPoolHelper.get(UserAppHelper.getAppType()).getExecutor();
    }

    public int getSharePrefParamIntValue(String key, int defValue) {
        return SharedPreferencesUtil.getInstance().getInt(key, defValue);
    }

    public void setSharePrefParamIntValue(String key, int value) {
        SharedPreferencesUtil.getInstance().setInt(key, value);
    }

    /**
     * false holds back the next interstitial (after the user clicked an ad); AdsShowControl reads
     * and resets it.
     */
    public static void setAllowShowInter(boolean allow) {
        allowShowInter = allow;
    }

    public static boolean isAllowShowInter() {
        return allowShowInter;
    }

    /** The device's IMEI, which apps can no longer read (empty). */
    public static String getIMEI() {
        return DeviceUtils.getImei();
    }

    public static String getAppPkgName(Context context) {
        return context.getPackageName();
    }

    /**
     * The channel the build is published on: manifest meta-data UMENG_CHANNEL.
     */
    public String getAppChannel() {
        return ConfigHelper.getString("UMENG_CHANNEL", "");
    }

    public String getUmengChannel() {
        return getAppChannel();
    }

    /**
     * Finishes every open activity and ends the process.
     */
    public void doAppExit() {
        // Walks the copy from getActivities, so removals in onActivityDestroyed cannot disturb the
        // loop.
        for (Activity activity : ActivityHolder.getInstance().getActivities()) {
            activity.finish();
        }
        // Ends the process at once, without waiting for the finished activities to be destroyed.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
