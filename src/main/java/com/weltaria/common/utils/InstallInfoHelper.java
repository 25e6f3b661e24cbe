package com.weltaria.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

/**
 * When the app was installed and first opened, and the version it was installed with (the
 * version of the first run that asked).
 */
public class InstallInfoHelper {
    private static final InstallInfoHelper instance = new InstallInfoHelper();
    private static final String PREFS = "dbt_install_info";

    public static InstallInfoHelper getInstance() {
        return instance;
    }

    /**
     * The first version that asks is stored and returned from then on, even after an update.
     */
    public String getInstallVersion(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String version = prefs.getString("install_version", null);
        if (version == null) {
            version = AppVersionHelper.getInstance().getVersionName(context);
            prefs.edit().putString("install_version", version).apply();
        }
        return version;
    }

    public long getInstallTime(Context context) {
        try {
            // 0 when the package cannot be found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The first launch's time (AppStateHelper keeps it); 0 before the first launch is counted. */
    public long getFirstOpenTime(Context context) {
        return context.getSharedPreferences("dbt_app_state", Context.MODE_PRIVATE).getLong("first_time", 0);
    }
}
