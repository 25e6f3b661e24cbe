/*
 * Serves one config, named adcolony, for the class and drives all three zones from a single game
 * start: banner zone 2101, interstitial zone 2102 and video zone 2103, each checked against
 * platform 757.
 */
package com.ads.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adcolony.sdk.AdColonyAdView;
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
 * A served config with AdColony (757) first in the banner, interstitial and video zones: the
 * game's calls reach AdColony's banner, interstitial and rewarded video.
 */
@RunWith(RobolectricTestRunner.class)
public class AdColonyAdsTest {
    private static LocalServer configServer;

    @BeforeClass
    public static void serveConfig() throws Exception {
        // Each zone has one distribution entry at priority 1 and percent 1, so 757 is the only
        // platform the zone can pick; only the banner carries banRefreshTime.
        configServer = ServedAds.serve("adcolony",
                "{\"adzType\":0,\"adzId\":\"2101\",\"adzCode\":\"BANNER\",\"reqOutTime\":9,\"skipOutTime\":3,\"banRefreshTime\":30,"
                + "\"adPlatDistribConfigs\":[{\"platId\":757,\"adIdVals\":\"app1,vzbanner\",\"priority\":1,\"percent\":1}]}",
                "{\"adzType\":1,\"adzId\":\"2102\",\"adzCode\":\"INTERSTITAL\",\"reqOutTime\":9,\"skipOutTime\":3,"
                + "\"adPlatDistribConfigs\":[{\"platId\":757,\"adIdVals\":\"app1,vzinters\",\"priority\":1,\"percent\":1}]}",
                "{\"adzType\":4,\"adzId\":\"2103\",\"adzCode\":\"VIDEO\",\"reqOutTime\":9,\"skipOutTime\":3,"
                + "\"adPlatDistribConfigs\":[{\"platId\":757,\"adIdVals\":\"app1,vzvideo\",\"priority\":1,\"percent\":1}]}");
    }

    @AfterClass
    public static void stopServer() {
        // Stops the server once all tests in the class have run.
        ServedAds.stop(configServer);
    }

    @Test
    public void adColonyBannerInterstitialAndVideoReachTheGame() throws Exception {
        MainGameAct game = GameScreen.start("adcolony");

        ServedAds.bannerShowsWithItsView(game, AdColonyAdView.class, "2101", 757);

        ServedAds.interstitialReachesTheGame(game, "2102", 757, true);

        // The flag passed in, 7, must come back as videoFlag, and the video zone must then be
        // reported shown by 757.
        assertEquals(7, GameScreen.showVideo(game, 7).getInt("videoFlag"));
        assertTrue(ServedAds.shownBy("2103", 757));
    }
}
