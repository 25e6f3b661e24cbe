package com.weltaria.common.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import testsupport.AppRun;

/** The permission check holds the welcome chain until the request is answered (denied). */
@RunWith(RobolectricTestRunner.class)
public class PermissionDeniedTest {

    @Test
    public void deniedPermissionsAlsoReleaseTheChain() {
        Activity act = AppRun.launch().get();
        ShadowActivity.PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(1000, request.requestCode);
        AppRun.idle(5000);
        assertFalse(act.isFinishing());
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        act.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        AppRun.idle(2500);
        assertTrue(act.isFinishing());
    }
}
