/*
 * Checks under Robolectric that platform 106 answers the game's banner, rewarded-video and native
 * requests when a local server serves it as the only entry in each of three zones. The class
 * shares one config server, started before the test and stopped after it. The test starts the game
 * against that config and checks the three ad kinds in turn: the banner by the view it adds, the
 * video by the platform's show report, and the native ad by the NativeAdData it returns.
 */
package com.ads.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.inmobi.ads.InMobiBanner;
import com.weltaria.game.MainGameAct;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.GameScreen;
import testsupport.LocalServer;
import testsupport.ServedAds;

/**
 * A served config with InMobi (106) first in the banner, video and native zones: the game's calls
 * reach InMobi's banner, rewarded video and native ad.
 */
@RunWith(RobolectricTestRunner.class)
public class InMobiAdsTest {
    private static LocalServer configServer;

    @BeforeClass
    public static void serveConfig() throws Exception {
        // Each zone's adIdVals pairs the same account value with a different number (11, 13, 15),
        // so the native title checked below shows that the native zone's ids reached the ad.
        configServer = ServedAds.serve("inmobi",
                "{\"adzType\":0,\"adzId\":\"2501\",\"adzCode\":\"BANNER\",\"reqOutTime\":9,\"skipOutTime\":3,\"banRefreshTime\":30,"
                + "\"adPlatDistribConfigs\":[{\"platId\":106,\"adIdVals\":\"inmobiaccount,11\",\"priority\":1,\"percent\":1}]}",
                "{\"adzType\":4,\"adzId\":\"2503\",\"adzCode\":\"VIDEO\",\"reqOutTime\":9,\"skipOutTime\":3,"
                + "\"adPlatDistribConfigs\":[{\"platId\":106,\"adIdVals\":\"inmobiaccount,13\",\"priority\":1,\"percent\":1}]}",
                "{\"adzType\":3,\"adzId\":\"2505\",\"adzCode\":\"NATIVE_BIG\",\"reqOutTime\":9,\"skipOutTime\":3,"
                + "\"adPlatDistribConfigs\":[{\"platId\":106,\"adIdVals\":\"inmobiaccount,15\",\"priority\":1,\"percent\":1}]}");
    }

    @AfterClass
    public static void stopServer() {
        ServedAds.stop(configServer);
    }

    @Test
    public void inMobiBannerVideoAndNativeReachTheGame() throws Exception {
        MainGameAct game = GameScreen.start("inmobi");

        ServedAds.bannerShowsWithItsView(game, InMobiBanner.class, "2501", 106);

        // The flag 5 passed to showVideo must come back as videoFlag in the game's callback.
        assertEquals(5, GameScreen.showVideo(game, 5).getInt("videoFlag"));
        assertTrue(ServedAds.shownBy("2503", 106));

        List<NativeAdData> received = ServedAds.nativeAds("NATIVE_BIG");
        assertEquals("15", received.get(0).getContent().get("title"));
        assertEquals("Inmobi", received.get(0).getContent().get("company"));
        assertEquals(2, ((ViewGroup) received.get(0).getContent().get("parent_view")).getChildCount());
    }
}
