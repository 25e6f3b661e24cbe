/*
 * Stub permission manager in which each method only logs under the interface's shared TAG. No
 * permission is requested and the supplied callbacks are never invoked, so callers waiting on them
 * get no answer.
 */
package com.weltaria.common.managers;

import android.app.Activity;

import com.weltaria.common.permission.PermissionCallback;
import com.weltaria.common.utils.SYS;

public class PermissionRequestManagerTest implements PermissionRequestManager{

    @Override
    public void checkRequestPermission(Activity activity) {
        SYS.d(TAG,"Test checkRequestPermission");
    }

    @Override
    public void requestPermission(PermissionCallback callback) {
        SYS.d(TAG,"Test requestPermission");
    }

    @Override
    public void requestPermissionWithFrequencyLimit(PermissionCallback permissionCallback) {
        SYS.d(TAG,"Test requestPermissionWithFrequencyLimit");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult) {
        // The request code, permissions and grant results are ignored.
        SYS.d(TAG,"Test onRequestPermissionsResult");
    }
}
