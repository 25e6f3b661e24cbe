/*
 * A static front for app-wide facts: it forwards to UserApp for the current application, logging
 * and the interstitial flag, to ActivityHolder for the front screen and background state, to
 * ConfigHelper for settings, and to PackageManager, Build and the file system for device facts.
 * Most methods rely on UserApp.curApp() already returning the application.
 */
package com.weltaria.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.weltaria.common.act.v2.ActivityHolder;
import com.weltaria.common.utils.IdentityManager;

import java.io.File;

/**
 * Static access to the application and its build facts.
 */
public class UserAppHelper {
    /**
     * Only getMainAct is an instance method, so callers reach it through this one shared object.
     */
    private static final UserAppHelper sInstance = new UserAppHelper();

    public static UserAppHelper getInstance() {
        return sInstance;
    }

    /** The screen in front, where the ads show. */
    public Activity getMainAct() {
        // Null when ActivityHolder lists no live activity; the top is the one created or resumed
        // last, which may already be paused.
        return ActivityHolder.getInstance().getTopActivity();
    }

    /** Whether no screen of the app is visible. */
    public static boolean isBackground() {
        // Zero also before any screen has started, so the app counts as background at launch.
        return ActivityHolder.getInstance().getStartedCount() == 0;
    }

    public static String getOsCountryCode(Context context) {
        // Country of the first configured locale; getLocales needs API 24, and the country is
        // empty when that locale has none.
        return context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }

    public static void setAllowShowInter(boolean allow) {
        UserApp.setAllowShowInter(allow);
    }

    public static boolean isAllowShowInter() {
        return UserApp.isAllowShowInter();
    }

    public static UserApp curApp() {
        return UserApp.curApp();
    }

    public static void LogD(String tag, String msg) {
        UserApp.LogD(tag, msg);
    }

    public static void LogE(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static boolean isDebugVersion() {
        return (curApp().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isShowLog() {
        // curApp() is checked first so this answers false before the application exists; a release
        // build shows logs only when the ShowLog setting is true.
        return curApp() != null && (isDebugVersion() || ConfigHelper.getBoolean("ShowLog", false));
    }

    public static AppType getAppType() {
        return AppType.GAME;
    }

    public static String getUmengAppKey() {
        return ConfigHelper.getString("UMENG_APPKEY", "");
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppPkgName(Context context) {
        return UserApp.getAppPkgName(context);
    }

    public static String getAppChannelStatic() {
        return curApp().getAppChannel();
    }

    /**
     * The device's id for the app's servers (the installation's id; the flag is not used).
     */
    public static String getDeviceId(boolean flag) {
        return IdentityManager.getInstance().getId();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Whether an su binary is installed.
     */
    public static boolean isRootSystem() {
        // True when either of these two paths exists; other su locations are not checked.
        return new File("/system/bin/su").exists() || new File("/system/xbin/su").exists();
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
