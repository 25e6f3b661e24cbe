package com.weltaria.common.permission;

/**
 * What a permission request asks for, and where its answer goes.
 */
public interface PermissionCallback {
    /**
     * Results that come back with any other code are ignored.
     */
    int getPermissionsRequestCode();

    /**
     * When this is empty, success is reported at once with no prompt.
     */
    String[] getPermissions();

    void requestPermissionsSuccess();

    void requestPermissionsFail();
}
