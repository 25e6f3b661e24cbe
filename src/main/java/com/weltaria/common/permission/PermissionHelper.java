/*
 * The helper is bound to one activity and one callback. start either reports success at once or
 * asks the system for the missing permissions. The activity must then forward its result to
 * onRequestPermissionsResult, which turns the system's answer into one success or failure call.
 */
package com.weltaria.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the callback's permissions that are not yet granted and reports whether all of them
 * were granted. The activity hands the answer back through onRequestPermissionsResult.
 */
public class PermissionHelper {
    private final Activity activity;
    private final PermissionCallback callback;

    public PermissionHelper(Activity activity, PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void start() {
        List<String> missing = new ArrayList<>();
        for (String permission : callback.getPermissions()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.requestPermissionsSuccess();
        } else {
            // The callback's request code lets onRequestPermissionsResult ignore answers that
            // belong to other requests of the same activity.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]),
                    callback.getPermissionsRequestCode());
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != callback.getPermissionsRequestCode()) {
            return;
        }
        // An empty result array, which the system gives when the request is interrupted, counts as
        // a failure.
        if (grantResults.length == 0) {
            callback.requestPermissionsFail();
            return;
        }
        // Only the permissions missing at start are in this answer, and one denial fails the whole
        // request. For example, [granted, denied] calls requestPermissionsFail.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callback.requestPermissionsFail();
                return;
            }
        }
        callback.requestPermissionsSuccess();
    }
}
