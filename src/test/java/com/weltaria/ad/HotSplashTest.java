package com.weltaria.ad;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.weltaria.api.view.SplashView;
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
import testsupport.Views;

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
        server = ServedAds.serve("hotsplash", ServedAds.splash("1007", 1, 528, "4002"));
    }

    @AfterClass
    public static void stop() {
        ServedAds.stop(server);
    }

    private static boolean splashOn(Activity activity) {
        return !Views.all(activity.getWindow().getDecorView(), SplashView.class).isEmpty();
    }

    @Test
    public void hotSplashCoversTheGameWhenTheAppReturnsFromTheBackground() {
        GameScreen.awaitConfig("hotsplash");
        ActivityController<MainGameAct> game = Robolectric.buildActivity(MainGameAct.class).setup();
        AppRun.idle(1000);
        assertFalse(splashOn(game.get()));

        game.pause().stop();
        game.restart().resume();
        AppRun.waitFor(() -> splashOn(game.get()) && ServedAds.shownBy("1007", 528));
        AppRun.idle(1500);
        assertFalse(splashOn(game.get()));
    }
}
