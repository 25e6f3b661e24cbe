/*
 * Static helpers over a private SharedPreferences file holding the cached config as Gson JSON, the
 * display count, the last display time in milliseconds and the version name saved with the config.
 * All writes use apply, which stores asynchronously. The count is per day: reading it zeroes the
 * stored value whenever the last display was not today, and hasConfigChanged compares the saved
 * version name with the running one to detect an installed update.
 */
package com.telrabex.doconfig.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrabex.doconfig.data.ConfigBean;
import com.telrabex.doconfig.data.ConfigData;
import com.weltaria.common.utils.AppVersionHelper;
import com.weltaria.common.utils.SYS;

/**
 * description:    弹窗配置下,保存配置文件类
 */
public class ConfigStore {

    private static final String PREF_NAME = "dbt_do_config.xml";
    private static final String ALERT_DISPLAY_COUNT = "alert_display_count";
    private static final String ALERT_LAST_DISPLAY_TIME = "alert_last_display_time";
    private static final String ALERT_CONFIG = "do_config_bean";
    private static final String KEY_OLD_CONFIG_NAME = "old_config_name";

    private static final String TAG = "DBT-DoConfig";


    /**
     * True only when a version name was saved and differs, e.g. saved 1.0 and running 1.1; it then
     * reports the install and clears the cache, which also drops the saved name so later calls
     * return false.
     */
    public static boolean hasConfigChanged(Context context) {
        boolean install = false;
        String oldVersionName = getPrefs(context.getApplicationContext()).getString(KEY_OLD_CONFIG_NAME, "");
        String newVersionName = AppVersionHelper.getInstance().getVersionName(context);
        if (!TextUtils.isEmpty(oldVersionName) && !oldVersionName.equals(newVersionName)) {
            install = true;
        }
        // 安装了新版本
        if (install) {
            SYS.logInfo(TAG, "load new Config.newVersionName>" + newVersionName);
            // 上报安装成功日志
            StatisticsReporter.reportInstallPackageSuccess();
            // 清空缓存
            clearConfigCache(context);
        }

        return install;
    }


    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void resetDisplayRecord(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt(ALERT_DISPLAY_COUNT, 0);
        editor.putLong(ALERT_LAST_DISPLAY_TIME, 0L);
        editor.apply();
    }

    public static long getLastDisplayTime(Context context) {
        return getPrefs(context).getLong(ALERT_LAST_DISPLAY_TIME, 0);
    }

    /**
     * A limit of 0 or less disables the check; e.g. limit 3 blocks at 3 shows today but not at 2.
     */
    public static boolean isCountLimitReached(Context context, int limit) {
        int todayCount = getTodayDisplayCount(context);
        return limit > 0 && limit <= todayCount;
    }

    private static void saveLastDisplayTime(Context context) {
        SYS.logDebug(TAG, "保存当前弹出时间");
        getPrefs(context).edit().putLong(ALERT_LAST_DISPLAY_TIME, System.currentTimeMillis()).apply();
    }

    @Nullable
    public static ConfigData getSavedConfig(Context ctx) {
        // Returns null when nothing is stored; otherwise the JSON is read back as a ConfigBean.
        String json = getPrefs(ctx).getString(ALERT_CONFIG, null);
        if (TextUtils.isEmpty(json)) return null;
        return new Gson().fromJson(json, new TypeToken<ConfigBean>() {
        }.getType());
    }

    public static void saveDisplayCount(Context context, int count) {
        SYS.logDebug(TAG, "保存弹窗展示次数：" + count);
        getPrefs(context).edit().putInt(ALERT_DISPLAY_COUNT, count).apply();
    }

    public static void saveConfig(Context context, ConfigData config) {
        if (config != null) getPrefs(context).edit().putString(ALERT_CONFIG, new Gson().toJson(config)).apply();
    }

    public static void saveOldConfigName(Context context) {
        SharedPreferences.Editor edit = getPrefs(context.getApplicationContext()).edit();
        edit.putString(KEY_OLD_CONFIG_NAME, AppVersionHelper.getInstance().getVersionName(context));
        edit.apply();
    }

    /**
     * Minutes are truncated, e.g. limit 30 with the last show 29 minutes 59 seconds ago still
     * counts as within; a last time of 0 means never shown.
     */
    public static boolean isWithinFrequency(Context context, int limit) {
        boolean withinLimit = false;
        // limit大于0，进行频次限制; 否则不做频次限制
        if (limit > 0) {
            // 当前时间
            long curTime = System.currentTimeMillis();
            // 上次弹窗的时间
            long lastShowTime = getLastDisplayTime(context);
            if (lastShowTime != 0) {
                long diff = curTime - lastShowTime;
                // 时间差，单位：分钟
                long minutes = (diff / 1000) / 60;
                if (minutes < limit) {
                    withinLimit = true;
                }
            }
        }
        return withinLimit;
    }

    public static void clearConfigCache(Context context) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        // Putting null for a key removes it in SharedPreferences, so getSavedConfig returns null
        // afterwards.
        edit.putString(ALERT_CONFIG, null);
        edit.putInt(ALERT_DISPLAY_COUNT, 0);
        edit.putLong(ALERT_LAST_DISPLAY_TIME, 0L);
        edit.putString(KEY_OLD_CONFIG_NAME, null);
        edit.apply();
    }

    /**
     * Reading has a side effect: a last display time of 0 or from an earlier day writes the count
     * back to 0.
     */
    public static int getTodayDisplayCount(Context context) {
        // 显示次数限制
        boolean isToday = DateUtils.isToday(getLastDisplayTime(context));
        if (!isToday) {
            // 更新今日展示次数为0次
            saveDisplayCount(context, 0);
            return 0;
        }
        return getPrefs(context).getInt(ALERT_DISPLAY_COUNT, 0);
    }

    public static void recordDisplay(Context context, int dailyLimit) {
        if (dailyLimit >= 0) {
            // The count is read before the new time is saved, so the first show of a new day
            // stores 1; a negative limit records nothing.
            saveDisplayCount(context, getTodayDisplayCount(context) + 1);
            saveLastDisplayTime(context);
        }
    }
}
