package com.weltaria.common.act;

import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppRun;

/** The permission check holds the welcome chain until the request is answered (denied). */
@RunWith(RobolectricTestRunner.class)
public class PermissionDeniedTest {

    @Test
    public void deniedPermissionsAlsoReleaseTheChain() {
        // Only the answer differs from the granted case; a denial must release the chain all the
        // same.
        AppRun.permissionAnswerReleasesTheChain(PackageManager.PERMISSION_DENIED);
    }
}
