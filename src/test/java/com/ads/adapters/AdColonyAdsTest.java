package com.ads.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adcolony.sdk.AdColonyAdView;
import com.weltaria.ad.AdsManager;
import com.weltaria.game.MainGameAct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.analytics.AnalyticsService;
import testsupport.AppRun;
import testsupport.GameScreen;
import testsupport.LocalServer;
import testsupport.Views;

/**
 * A served config with AdColony (757) first in the banner, interstitial and video zones: the
 * game's calls reach AdColony's banner, interstitial and rewarded video.
 */
@RunWith(RobolectricTestRunner.class)
public class AdColonyAdsTest {
    private static final String CONFIG = "{\"appId\":\"10001\",\"cfgVer\":\"adcolony\",\"country\":\"OTHER\",\"adzs\":["
            + "{\"adzType\":0,\"adzId\":\"2101\",\"adzCode\":\"BANNER\",\"reqOutTime\":9,\"skipOutTime\":3,\"banRefreshTime\":30,"
            + "\"adPlatDistribConfigs\":[{\"platId\":757,\"adIdVals\":\"app1,vzbanner\",\"priority\":1,\"percent\":1}]},"
            + "{\"adzType\":1,\"adzId\":\"2102\",\"adzCode\":\"INTERSTITAL\",\"reqOutTime\":9,\"skipOutTime\":3,"
            + "\"adPlatDistribConfigs\":[{\"platId\":757,\"adIdVals\":\"app1,vzinters\",\"priority\":1,\"percent\":1}]},"
            + "{\"adzType\":4,\"adzId\":\"2103\",\"adzCode\":\"VIDEO\",\"reqOutTime\":9,\"skipOutTime\":3,"
            + "\"adPlatDistribConfigs\":[{\"platId\":757,\"adIdVals\":\"app1,vzvideo\",\"priority\":1,\"percent\":1}]}]}";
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

    static boolean shownBy(String adzId, int platId) {
        return AnalyticsService.getEvents().stream().anyMatch(e -> e.name.equals("dbt_ad_show")
                && adzId.equals(e.params.get("adzId")) && Integer.valueOf(platId).equals(e.params.get("platId")));
    }

    /** The names of the engine calls the game screen received, in order. */
    static List<String> calls(MainGameAct game) {
        List<String> names = new ArrayList<>();
        for (String[] call : game.getEngine().getCalls()) {
            names.add(call[0]);
        }
        return names;
    }

    @Test
    public void adColonyBannerInterstitialAndVideoReachTheGame() throws Exception {
        GameScreen.awaitConfig("adcolony");
        MainGameAct game = GameScreen.start();

        AdsManager.getInstance().showBanner(1, false);
        AppRun.waitFor(() -> !Views.all(game.getWindow().getDecorView(), AdColonyAdView.class).isEmpty());
        assertTrue(shownBy("2101", 757));

        AdsManager.getInstance().showInterstitialAtOnce("level_end");
        AppRun.waitFor(() -> calls(game).contains("showInterstitialCloseCallback"));
        assertEquals(calls(game).indexOf("showInterstitialResultCallback") + 1, calls(game).indexOf("showInterstitialCloseCallback"));
        assertEquals(0, new JSONObject(GameScreen.calls(game, "showInterstitialResultCallback").get(0)).getInt("result"));
        assertTrue(shownBy("2102", 757));

        AdsManager.getInstance().showVideo(game, 7);
        AppRun.waitFor(() -> calls(game).contains("afterVideo"));
        assertEquals(7, new JSONObject(GameScreen.calls(game, "afterVideo").get(0)).getInt("videoFlag"));
        assertTrue(shownBy("2103", 757));
    }
}
