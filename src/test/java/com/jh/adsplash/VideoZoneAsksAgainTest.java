package com.jh.adsplash;

import static org.junit.Assert.assertEquals;

import com.ads.adapters.PangleAdManagerHolder;
import com.weltaria.ad.AdsManager;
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
 * A video zone of Pangle, then AdMob: Pangle's first load waits 15 s and misses its timeout, so
 * AdMob's video plays; its close makes the zone ask Pangle again, whose video plays next (without
 * it AdMob's refill keeps the zone loaded and Pangle is never asked).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoZoneAsksAgainTest {
    private static LocalServer configServer;

    @BeforeClass
    public static void serveConfig() throws Exception {
        // 681 at priority 1 is asked before 108 at priority 2, and skipOutTime is 3.
        configServer = ServedAds.serve("asks-again",
                "{\"adzType\":4,\"adzId\":\"" + ServedAds.VIDEO + "\",\"adzCode\":\"VIDEO\",\"reqOutTime\":60,\"skipOutTime\":3,"
                + "\"adPlatDistribConfigs\":[{\"platId\":681,\"adIdVals\":\"5000001,900000003\",\"priority\":1,\"percent\":1},"
                + "{\"platId\":108,\"adIdVals\":\"ca-app-pub-1/4\",\"priority\":2,\"percent\":1}]}");
    }

    @AfterClass
    public static void stopServer() {
        ServedAds.stop(configServer);
    }

    @Test
    public void closedVideoAsksTheHigherPlatformAgain() throws Exception {
        MainGameAct game = GameScreen.start("asks-again");
        // Idling 21 s lets 681's 15 s first load run past its timeout, so 108's video is the one
        // loaded.
        AppRun.idle(21000);
        // Pangle lets its later loads go at once 5 s (wall time) after its first load
        AppRun.waitFor(() -> PangleAdManagerHolder.getInstance().getLoadExpressAd());
        GameScreen.showVideo(game, 7);
        // The first show comes from 108, because 681's first load timed out.
        assertEquals(1, ServedAds.shows(ServedAds.VIDEO, 108));
        // This gives the close time to make the zone request 681 again.
        AppRun.idle(2000);

        // The second show must come from 681, and waitFor covers its load finishing after the
        // call.
        AdsManager.getInstance().showVideo(game, 7);
        AppRun.waitFor(() -> ServedAds.shownBy(ServedAds.VIDEO, 681));
    }
}
