package com.weltaria.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.weltaria.common.act.WelcomeAct;
import com.weltaria.game.MainGameAct;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppRun;
import testsupport.GameScreen;
import testsupport.LocalServer;
import testsupport.ServedAds;

/**
 * A house-ad splash zone (as the shipped config has one): the splash on the welcome screen, then
 * the chain goes on to the game.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeSplashTest {
    private static LocalServer server;

    @BeforeClass
    public static void serve() throws Exception {
        // Serves a config whose splash zone 1006 is shown by platform 532.
        server = ServedAds.serve("splash", ServedAds.splash("1006", 0, 532, "4001"));
    }

    @AfterClass
    public static void stop() {
        ServedAds.stop(server);
    }

    @Test
    public void coldSplashShowsOnTheWelcomeScreenThenTheChainGoesOn() {
        // Granted up front so the permission check doesn't hold the chain.
        AppRun.grantPermissions();
        // The config must be loaded before launch, or the welcome screen has no splash zone to
        // show.
        GameScreen.awaitConfig("splash");
        Activity welcome = AppRun.launch().get();
        AppRun.waitFor(() -> ServedAds.splashOn(welcome) && ServedAds.shownBy("1006", 532));
        // while the splash is on screen the countdown waits for it
        assertEquals(Integer.MAX_VALUE, ((WelcomeAct) welcome).theHelper.getMaxShowTime());

        // Within 2.5 seconds the splash is gone, the welcome screen finishes and the game screen
        // is started next.
        AppRun.idle(2500);
        assertFalse(ServedAds.splashOn(welcome));
        assertTrue(welcome.isFinishing());
        assertTrue(AppRun.next().get() instanceof MainGameAct);
    }
}
