package com.weltaria.common.act;

import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppRun;

/** The permission check holds the welcome chain until the request is answered (granted). */
@RunWith(RobolectricTestRunner.class)
public class PermissionGrantedTest {

    @Test
    public void grantedPermissionsReleaseTheChain() {
        // Only the answer differs from the denied case; a grant releases the chain.
        AppRun.permissionAnswerReleasesTheChain(PackageManager.PERMISSION_GRANTED);
    }
}
