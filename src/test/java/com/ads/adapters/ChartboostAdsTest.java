/*
 * Runs the app under Robolectric against a local config server that puts platform 709 alone in an
 * interstitial zone and a video zone, then drives the game's ad calls and checks which platform
 * answered. The server starts once for the class and stops after it. The test starts the game
 * against that config and checks the interstitial first, then the video.
 */
package com.ads.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
 * A served config with Chartboost (709) first in the interstitial and video zones: the game's calls
 * reach Chartboost's interstitial and rewarded video, over the SDK the app's start has started.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartboostAdsTest {
    private static LocalServer configServer;

    @BeforeClass
    public static void serveConfig() throws Exception {
        // Each zone has a single entry, so 709 is the only platform either zone can pick.
        configServer = ServedAds.serve("chartboost",
                "{\"adzType\":1,\"adzId\":\"2202\",\"adzCode\":\"INTERSTITAL\",\"reqOutTime\":9,\"skipOutTime\":3,"
                + "\"adPlatDistribConfigs\":[{\"platId\":709,\"adIdVals\":\"cbapp,cbsig,Level End\",\"priority\":1,\"percent\":1}]}",
                "{\"adzType\":4,\"adzId\":\"2203\",\"adzCode\":\"VIDEO\",\"reqOutTime\":9,\"skipOutTime\":3,"
                + "\"adPlatDistribConfigs\":[{\"platId\":709,\"adIdVals\":\"cbapp,cbsig,Game Over\",\"priority\":1,\"percent\":1}]}");
    }

    @AfterClass
    public static void stopServer() {
        ServedAds.stop(configServer);
    }

    @Test
    public void chartboostInterstitialAndVideoReachTheGame() throws Exception {
        MainGameAct game = GameScreen.start("chartboost");

        ServedAds.interstitialReachesTheGame(game, "2202", 709, true);

        // The flag passed to showVideo comes back as videoFlag in the game's callback, so 3 in and
        // 3 out ties that callback to this request.
        assertEquals(3, GameScreen.showVideo(game, 3).getInt("videoFlag"));
        assertTrue(ServedAds.shownBy("2203", 709));
        // Besides 709 reporting the show, no afterVideoFailed call may have reached the game.
        assertFalse(GameScreen.callNames(game).contains("afterVideoFailed"));
    }
}
