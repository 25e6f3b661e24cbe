/*
 * Serves Pangle's full-screen video (649) as the only entry of an interstitial zone. The test
 * starts the game, shows the interstitial at the level_end position and checks that the game's
 * result callback reports 0.
 */
package com.ads.adapters;

import static org.junit.Assert.assertEquals;

import com.weltaria.game.MainGameAct;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.GameScreen;
import testsupport.LocalServer;
import testsupport.ServedAds;

/**
 * An interstitial zone served by Pangle's full-screen video (649), from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class PangleInterstitialTest {
    private static LocalServer configServer;

    @BeforeClass
    public static void serveConfig() throws Exception {
        // adIdVals holds two comma-separated ids that are handed to the adapter.
        configServer = ServedAds.serve("pangle-inters",
                "{\"adzType\":1,\"adzId\":\"4012\",\"adzCode\":\"INTERSTITAL\",\"reqOutTime\":9,\"skipOutTime\":3,"
                + "\"adPlatDistribConfigs\":[{\"platId\":649,\"adIdVals\":\"5000001,900000002\",\"priority\":1,\"percent\":1}]}");
    }

    @AfterClass
    public static void stopServer() {
        ServedAds.stop(configServer);
    }

    @Test
    public void fullScreenVideoShowsAndItsCloseReachesTheGame() throws Exception {
        MainGameAct game = GameScreen.start("pangle-inters");
        GameScreen.showInterstitial(game, "level_end");
        // The game's showInterstitialResultCallback must have received 0 for the show above.
        assertEquals(0, GameScreen.result(game, "showInterstitialResultCallback"));
    }
}
