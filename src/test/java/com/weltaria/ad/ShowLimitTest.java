/*
 * Serves one interstitial zone capped at one show a day on the zone itself, starts the game and
 * asks for two interstitials in a row. The game's result callbacks must read 0 for the first and 1
 * for the second, and the limiter count under the zone's key must be 1.
 */
package com.weltaria.ad;

import static org.junit.Assert.assertEquals;

import com.ads.Msg.AdNumLimiter;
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
 * An interstitial zone that may show once a day ("req,fill,show,click" = "0,0,1,0").
 */
@RunWith(RobolectricTestRunner.class)
public class ShowLimitTest {
    private static LocalServer configServer;

    @BeforeClass
    public static void serveConfig() throws Exception {
        // Here timesLimit sits on the zone object beside adPlatDistribConfigs, so the cap covers
        // the whole zone.
        configServer = ServedAds.serve("limit",
                "{\"adzType\":1,\"adzId\":\"3002\",\"adzCode\":\"INTERSTITAL\",\"reqOutTime\":9,\"skipOutTime\":3,"
                + "\"timesLimit\":\"0,0,1,0\",\"adPlatDistribConfigs\":"
                + "[{\"platId\":108,\"adIdVals\":\"ca-app-pub-1/3\",\"priority\":1,\"percent\":1}]}");
    }

    @AfterClass
    public static void stopServer() {
        ServedAds.stop(configServer);
    }

    @Test
    public void zoneWhoseShowLimitIsReachedStopsAsking() throws Exception {
        MainGameAct game = GameScreen.start("limit");

        GameScreen.showInterstitial(game, "first");
        AppRun.idle(2000);
        AdsManager.getInstance().showInterstitialAtOnce("second");
        AppRun.idle(2000);

        // One result per request, in request order.
        assertEquals(List.of(0, 1), GameScreen.results(game, "showInterstitialResultCallback"));
        // The count stays at 1 after two requests, so the second one added nothing to it.
        assertEquals(1, AdNumLimiter.getInstance().getNumCount("1_3002_all_0"));
    }
}
