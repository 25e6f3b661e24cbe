/*
 * Serves an interstitial zone and a video zone that share one platform entry capped at one show a
 * day, starts the game on that config and asks each zone twice. The interstitial results must read
 * 0 then 1, and the video zone must reach platform 108 only once while the game still gets two
 * afterVideo calls.
 */
package com.weltaria.ad;

import static org.junit.Assert.assertEquals;

import com.weltaria.game.MainGameAct;

import java.util.List;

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
 * An interstitial and a video zone whose one platform may show once a day
 * ("req,fill,show,click" = "0,0,1,0" on the platform).
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformShowLimitTest {
    private static LocalServer configServer;

    @BeforeClass
    public static void serveConfig() throws Exception {
        // The shared fragment stops at adIdVals so each zone appends its own ad id and closes the
        // array; here the cap sits on the platform entry, not on the zone.
        String platform = "\"adPlatDistribConfigs\":[{\"platId\":108,\"timesLimit\":\"0,0,1,0\",\"adIdVals\":";
        configServer = ServedAds.serve("platform-limit",
                "{\"adzType\":1,\"adzId\":\"" + ServedAds.INTERS + "\",\"adzCode\":\"INTERSTITAL\",\"reqOutTime\":9,\"skipOutTime\":3,"
                + platform + "\"ca-app-pub-1/3\",\"priority\":1,\"percent\":1}]}",
                "{\"adzType\":4,\"adzId\":\"" + ServedAds.VIDEO + "\",\"adzCode\":\"VIDEO\",\"reqOutTime\":9,\"skipOutTime\":3,"
                + platform + "\"ca-app-pub-1/4\",\"priority\":1,\"percent\":1}]}");
    }

    @AfterClass
    public static void stopServer() {
        ServedAds.stop(configServer);
    }

    @Test
    public void platformWhoseShowLimitIsReachedIsNotAskedAgain() throws Exception {
        MainGameAct game = GameScreen.start("platform-limit");

        GameScreen.showInterstitial(game, "first");
        AppRun.idle(2000);
        // The second request goes straight to AdsManager after the first show has used the
        // platform's one daily show.
        AdsManager.getInstance().showInterstitialAtOnce("second");
        AppRun.idle(2000);
        assertEquals(List.of(0, 1), GameScreen.results(game, "showInterstitialResultCallback"));

        GameScreen.showVideo(game, 7);
        AppRun.idle(2000);
        AdsManager.getInstance().showVideo(game, 7);
        AppRun.idle(2000);
        // The second video request must not reach platform 108 again.
        assertEquals(1, ServedAds.shows(ServedAds.VIDEO, 108));
        // The game must still hear back once per request, so two afterVideo calls.
        assertEquals(2, GameScreen.calls(game, "afterVideo").size());
    }
}
