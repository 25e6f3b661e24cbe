package com.ads.adapters;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.GameScreen;
import testsupport.LocalServer;
import testsupport.ServedAds;

/**
 * A served config with Maio (755) first in the interstitial zone: the interstitial asks while Maio's
 * init runs, loads once it is done, and its show and close reach the game.
 */
@RunWith(RobolectricTestRunner.class)
public class MaioAdsTest {
    private static LocalServer configServer;

    @BeforeClass
    public static void serveConfig() throws Exception {
        // Maio is the only platform in the zone, so the show can only come from it.
        configServer = ServedAds.serve("maio",
                "{\"adzType\":1,\"adzId\":\"2602\",\"adzCode\":\"INTERSTITAL\",\"reqOutTime\":9,\"skipOutTime\":3,"
                + "\"adPlatDistribConfigs\":[{\"platId\":755,\"adIdVals\":\"maiomedia,zone2602\",\"priority\":1,\"percent\":1}]}");
    }

    @AfterClass
    public static void stopServer() {
        ServedAds.stop(configServer);
    }

    @Test
    public void maioInterstitialReachesTheGame() throws Exception {
        // The interstitial is asked while Maio's init is still running.
        ServedAds.interstitialReachesTheGame(GameScreen.start("maio"), "2602", 755, true);
    }
}
