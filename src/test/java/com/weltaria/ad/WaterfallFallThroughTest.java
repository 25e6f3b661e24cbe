package com.weltaria.ad;

import static org.junit.Assert.assertEquals;

import com.weltaria.game.MainGameAct;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.analytics.AnalyticsService;
import testsupport.AppRun;
import testsupport.GameScreen;
import testsupport.LocalServer;

/**
 * A served config whose first platform has no ad id: the banner rotation and the interstitial
 * waterfall go on to the second platform.
 */
@RunWith(RobolectricTestRunner.class)
public class WaterfallFallThroughTest {
    private static final String CONFIG = "{\"appId\":\"10001\",\"cfgVer\":\"fallthrough\",\"country\":\"OTHER\",\"adzs\":["
            + "{\"adzType\":0,\"adzId\":\"2001\",\"adzCode\":\"BANNER\",\"reqOutTime\":9,\"skipOutTime\":3,\"banRefreshTime\":30,"
            + "\"adPlatDistribConfigs\":[{\"platId\":108,\"adIdVals\":\"\",\"priority\":1,\"percent\":1},"
            + "{\"platId\":807,\"adIdVals\":\"ca-app-pub-1/1,1\",\"priority\":2,\"percent\":1}]},"
            + "{\"adzType\":1,\"adzId\":\"2002\",\"adzCode\":\"INTERSTITAL\",\"reqOutTime\":9,\"skipOutTime\":3,"
            + "\"adPlatDistribConfigs\":[{\"platId\":108,\"adIdVals\":\"\",\"priority\":1,\"percent\":1},"
            + "{\"platId\":807,\"adIdVals\":\"ca-app-pub-1/2,1\",\"priority\":2,\"percent\":1}]}]}";
    private static LocalServer configServer;

    @BeforeClass
    public static void serveConfig() throws Exception {
        configServer = new LocalServer(request -> LocalServer.Reply.text(CONFIG));
        System.setProperty("AdzConfigUrl", configServer.url() + "/adzconfig");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("AdzConfigUrl");
        configServer.close();
    }

    private static boolean shownBy(String adzId, int platId) {
        List<AnalyticsService.Event> events = AnalyticsService.getEvents();
        return events.stream().anyMatch(e -> e.name.equals("dbt_ad_show")
                && adzId.equals(e.params.get("adzId")) && Integer.valueOf(platId).equals(e.params.get("platId")));
    }

    @Test
    public void platformThatFailsToFillFallsThroughToTheNext() {
        GameScreen.awaitConfig("fallthrough");
        MainGameAct game = GameScreen.start();
        assertEquals("appId=10001", configServer.requests.get(0).query.split("&")[0]);

        AdsManager.getInstance().showBanner(1, false);
        AppRun.waitFor(() -> shownBy("2001", 807));

        AdsManager.getInstance().showInterstitialAtOnce("pause");
        AppRun.waitFor(() -> !GameScreen.calls(game, "showInterstitialCloseCallback").isEmpty());
        assertEquals(true, shownBy("2002", 807));
        assertEquals(false, shownBy("2002", 108) || shownBy("2001", 108));
    }
}
