/*
 * Serves a banner zone and an interstitial zone whose first-priority platform 108 has an empty ad
 * id and whose second, 807, has one. It checks that both ads end up shown by 807 and never by 108,
 * and that the config request sends the app id as its first query parameter.
 */
package com.weltaria.ad;

import static org.junit.Assert.assertEquals;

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
 * A served config whose first platform has no ad id: the banner rotation and the interstitial
 * waterfall go on to the second platform.
 */
@RunWith(RobolectricTestRunner.class)
public class WaterfallFallThroughTest {
    private static LocalServer configServer;

    @BeforeClass
    public static void serveConfig() throws Exception {
        // Priority 1 goes to platform 108 with an empty adIdVals, so the only usable ad id in
        // either zone belongs to platform 807.
        configServer = ServedAds.serve("fallthrough",
                "{\"adzType\":0,\"adzId\":\"2001\",\"adzCode\":\"BANNER\",\"reqOutTime\":9,\"skipOutTime\":3,\"banRefreshTime\":30,"
                + "\"adPlatDistribConfigs\":[{\"platId\":108,\"adIdVals\":\"\",\"priority\":1,\"percent\":1},"
                + "{\"platId\":807,\"adIdVals\":\"ca-app-pub-1/1,1\",\"priority\":2,\"percent\":1}]}",
                "{\"adzType\":1,\"adzId\":\"2002\",\"adzCode\":\"INTERSTITAL\",\"reqOutTime\":9,\"skipOutTime\":3,"
                + "\"adPlatDistribConfigs\":[{\"platId\":108,\"adIdVals\":\"\",\"priority\":1,\"percent\":1},"
                + "{\"platId\":807,\"adIdVals\":\"ca-app-pub-1/2,1\",\"priority\":2,\"percent\":1}]}");
    }

    @AfterClass
    public static void stopServer() {
        ServedAds.stop(configServer);
    }

    @Test
    public void platformThatFailsToFillFallsThroughToTheNext() {
        MainGameAct game = GameScreen.start("fallthrough");
        // The first request the server received is the config fetch; its query must begin with the
        // app id.
        assertEquals("appId=10001", configServer.requests.get(0).query.split("&")[0]);

        AdsManager.getInstance().showBanner(1, false);
        // The banner loads asynchronously, so the test polls until 807 shows it.
        AppRun.waitFor(() -> ServedAds.shownBy("2001", 807));

        GameScreen.showInterstitial(game, "pause");
        // Checked right after the call, with no wait of its own.
        assertEquals(true, ServedAds.shownBy("2002", 807));
        // Neither zone may have been shown by 108 at any point.
        assertEquals(false, ServedAds.shownBy("2002", 108) || ServedAds.shownBy("2001", 108));
    }
}
