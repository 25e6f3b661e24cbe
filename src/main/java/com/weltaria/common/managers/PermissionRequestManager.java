/*
 * Contract for asking the user for permissions, reporting the outcome through a callback and
 * receiving the activity's permission result passed back in.
 */
package com.weltaria.common.managers;

import android.app.Activity;

import androidx.annotation.Keep;

import com.weltaria.common.permission.PermissionCallback;

@Keep
public interface PermissionRequestManager {
    /**
     * Interface fields are implicitly static and final, so implementers can use this log tag
     * unqualified.
     */
    String TAG = "DBT-PermissionRequestManager";

    void checkRequestPermission(Activity activity);

    void requestPermission(PermissionCallback callback);

    void requestPermissionWithFrequencyLimit(PermissionCallback permissionCallback);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult);

}
