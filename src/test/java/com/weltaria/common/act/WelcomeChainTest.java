/*
 * Launches the app with permissions granted and the default privacy handling, checks that the
 * welcome screen lays out its background and notice text, then that the game screen starts only
 * after the countdown. At 1000 ms nothing has been started; by 2500 ms the welcome screen is
 * finishing and the next started activity is MainGameAct.
 */
package com.weltaria.common.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.TextView;

import com.weltaria.common.UserApp;
import com.weltaria.game.MainGameAct;
import com.weltaria.game.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class WelcomeChainTest {

    @Test
    public void acceptedPrivacyLaysOutTheWelcomeThenOpensTheGame() {
        assertTrue(AppRun.app() instanceof UserApp);
        // Granted up front so the permission check does not hold the chain.
        AppRun.grantPermissions();

        ActivityController<? extends Activity> welcome = AppRun.launch();
        Activity act = welcome.get();
        assertTrue(act instanceof WelcomeAct);
        assertTrue(act.findViewById(R.id.welcome).getBackground() instanceof LayerDrawable);
        String notice = ((TextView) act.findViewById(R.id.tx_beian)).getText().toString();
        // The notice must begin with the fangchengmi string and contain the expected rights line
        // ending in a newline; the notice itself is the failure message.
        assertTrue(notice, notice.startsWith(act.getString(R.string.fangchengmi)));
        assertTrue(notice, notice.contains("著作权人：示例游戏工作室出版单位：示例出版社\n"));
        // filled in but left invisible, as privacy version 2 lays it out
        assertEquals(View.INVISIBLE, act.findViewById(R.id.tx_beian).getVisibility());

        // the countdown holds the game back until it has run
        AppRun.idle(1000);
        // peek leaves the intent queued, so AppRun.next can still take it later.
        assertNull(shadowOf(AppRun.app()).peekNextStartedActivity());
        AppRun.idle(1500);
        // At 2500 ms in all the countdown has run and the welcome screen is finishing.
        assertTrue(act.isFinishing());
        ActivityController<? extends Activity> game = AppRun.next();
        assertTrue(game.get() instanceof MainGameAct);
    }
}
