package com.weltaria.common.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.drawable.LayerDrawable;
import android.widget.TextView;

import com.weltaria.common.UserApp;
import com.weltaria.game.MainGameAct;
import com.weltaria.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class WelcomeChainTest {
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    @Test
    public void acceptedPrivacyShowsWelcomeWithBanhaoThenOpensTheGame() {
        assertTrue(AppRun.app() instanceof UserApp);
        shadowOf(AppRun.app()).grantPermissions(PERMISSIONS);

        ActivityController<? extends Activity> welcome = AppRun.launch();
        Activity act = welcome.get();
        assertTrue(act instanceof WelcomeAct);
        assertTrue(act.findViewById(R.id.welcome).getBackground() instanceof LayerDrawable);
        String notice = ((TextView) act.findViewById(R.id.tx_beian)).getText().toString();
        assertTrue(notice, notice.startsWith(act.getString(R.string.fangchengmi)));
        assertTrue(notice, notice.contains("著作权人：示例游戏工作室出版单位：示例出版社\n"));
        assertTrue(act.findViewById(R.id.tx_beian).isShown());

        // the countdown holds the game back until it has run
        AppRun.idle(1000);
        assertNull(shadowOf(AppRun.app()).peekNextStartedActivity());
        AppRun.idle(1500);
        assertTrue(act.isFinishing());
        ActivityController<? extends Activity> game = AppRun.next();
        assertTrue(game.get() instanceof MainGameAct);
    }

    @Test
    public void permissionRequestHoldsTheChainUntilItIsAnswered() {
        // granted: the countdown starts only after the answer
        Activity act = AppRun.launch().get();
        ShadowActivity.PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(1000, request.requestCode);
        AppRun.idle(5000);
        assertFalse(act.isFinishing());
        act.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                grants(request.requestedPermissions.length, PackageManager.PERMISSION_GRANTED));
        AppRun.idle(2500);
        assertTrue(act.isFinishing());
    }

    @Test
    public void deniedPermissionsAlsoReleaseTheChain() {
        Activity act = AppRun.launch().get();
        ShadowActivity.PermissionsRequest request = shadowOf(act).getLastRequestedPermission();
        AppRun.idle(5000);
        assertFalse(act.isFinishing());
        act.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                grants(request.requestedPermissions.length, PackageManager.PERMISSION_DENIED));
        AppRun.idle(2500);
        assertTrue(act.isFinishing());
    }

    private static int[] grants(int count, int value) {
        int[] results = new int[count];
        java.util.Arrays.fill(results, value);
        return results;
    }
}
