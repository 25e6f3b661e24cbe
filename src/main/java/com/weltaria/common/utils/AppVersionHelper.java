package com.weltaria.common.utils;

import android.content.Context;

import com.weltaria.common.UserAppHelper;

/**
 * The app's version name.
 */
public class AppVersionHelper {
    private static final AppVersionHelper instance = new AppVersionHelper();

    public static AppVersionHelper getInstance() {
        return instance;
    }

    public String getVersionName(Context context) {
        return UserAppHelper.getVersionName(context);
    }
}
