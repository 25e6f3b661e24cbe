package com.weltaria.ad;

import static org.junit.Assert.assertFalse;

import com.weltaria.game.MainGameAct;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testsupport.AppRun;
import testsupport.GameScreen;
import testsupport.LocalServer;
import testsupport.ServedAds;

/**
 * A hot splash zone (as the shipped config has one): the house-ad splash over the game when the
 * app comes back from the background. (A class of its own: the started screens are counted
 * app-wide.)
 */
@RunWith(RobolectricTestRunner.class)
public class HotSplashTest {
    private static LocalServer server;

    @BeforeClass
    public static void serve() throws Exception {
        // Serves a config whose splash zone 1007 is shown by platform 528.
        server = ServedAds.serve("hotsplash", ServedAds.splash("1007", 1, 528, "4002"));
    }

    @AfterClass
    public static void stop() {
        ServedAds.stop(server);
    }

    @Test
    public void hotSplashCoversTheGameWhenTheAppReturnsFromTheBackground() {
        GameScreen.awaitConfig("hotsplash");
        ActivityController<MainGameAct> game = Robolectric.buildActivity(MainGameAct.class).setup();
        // A cold start of the game screen alone must not bring up the splash.
        AppRun.idle(1000);
        assertFalse(ServedAds.splashOn(game.get()));

        // Stopping then restarting the same activity is the return from the background that
        // triggers it.
        game.pause().stop();
        game.restart().resume();
        AppRun.waitFor(() -> ServedAds.splashOn(game.get()) && ServedAds.shownBy("1007", 528));
        // The splash closes by itself within 1.5 seconds.
        AppRun.idle(1500);
        assertFalse(ServedAds.splashOn(game.get()));
    }
}
