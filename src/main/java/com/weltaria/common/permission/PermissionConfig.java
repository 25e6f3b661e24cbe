/*
 * Reads the current app's requested permissions from the package manager. It returns an empty
 * array, never null, when none are declared or the package lookup fails.
 */
package com.weltaria.common.permission;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.weltaria.common.UserAppHelper;

/**
 * The permissions the app declares in its manifest.
 */
public class PermissionConfig {

    public static String[] getPermissions() {
        Context context = UserAppHelper.curApp();
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions == null ? new String[0] : info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            return new String[0];
        }
    }
}
