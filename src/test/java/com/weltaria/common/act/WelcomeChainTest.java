package com.weltaria.common.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    @Test
    public void acceptedPrivacyShowsWelcomeWithBanhaoThenOpensTheGame() {
        assertTrue(AppRun.app() instanceof UserApp);
        AppRun.grantPermissions();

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
        answerReleasesTheChain(act, request, PackageManager.PERMISSION_GRANTED);
    }

    @Test
    public void deniedPermissionsAlsoReleaseTheChain() {
        Activity act = AppRun.launch().get();
        answerReleasesTheChain(act, shadowOf(act).getLastRequestedPermission(), PackageManager.PERMISSION_DENIED);
    }

    /** The chain waits for the answer to the request; the answer (each permission: result) releases it. */
    private static void answerReleasesTheChain(Activity act, ShadowActivity.PermissionsRequest request, int result) {
        AppRun.idle(5000);
        assertFalse(act.isFinishing());
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, result);
        act.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        AppRun.idle(2500);
        assertTrue(act.isFinishing());
    }
}
