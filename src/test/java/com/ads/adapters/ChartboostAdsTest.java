package com.ads.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.weltaria.ad.AdsManager;
import com.weltaria.game.MainGameAct;

import java.util.List;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppRun;
import testsupport.GameScreen;
import testsupport.LocalServer;

/**
 * A served config with Chartboost (709) first in the interstitial and video zones: the game's calls
 * reach Chartboost's interstitial and rewarded video, over the SDK the app's start has started.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartboostAdsTest {
    private static final String CONFIG = "{\"appId\":\"10001\",\"cfgVer\":\"chartboost\",\"country\":\"OTHER\",\"adzs\":["
            + "{\"adzType\":1,\"adzId\":\"2202\",\"adzCode\":\"INTERSTITAL\",\"reqOutTime\":9,\"skipOutTime\":3,"
            + "\"adPlatDistribConfigs\":[{\"platId\":709,\"adIdVals\":\"cbapp,cbsig,Level End\",\"priority\":1,\"percent\":1}]},"
            + "{\"adzType\":4,\"adzId\":\"2203\",\"adzCode\":\"VIDEO\",\"reqOutTime\":9,\"skipOutTime\":3,"
            + "\"adPlatDistribConfigs\":[{\"platId\":709,\"adIdVals\":\"cbapp,cbsig,Game Over\",\"priority\":1,\"percent\":1}]}]}";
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

    @Test
    public void chartboostInterstitialAndVideoReachTheGame() throws Exception {
        GameScreen.awaitConfig("chartboost");
        MainGameAct game = GameScreen.start();

        AdsManager.getInstance().showInterstitialAtOnce("level_end");
        AppRun.waitFor(() -> AdColonyAdsTest.calls(game).contains("showInterstitialCloseCallback"));
        List<String> calls = AdColonyAdsTest.calls(game);
        assertEquals(calls.indexOf("showInterstitialResultCallback") + 1, calls.indexOf("showInterstitialCloseCallback"));
        assertEquals(0, new JSONObject(GameScreen.calls(game, "showInterstitialResultCallback").get(0)).getInt("result"));
        assertTrue(AdColonyAdsTest.shownBy("2202", 709));

        AdsManager.getInstance().showVideo(game, 3);
        AppRun.waitFor(() -> AdColonyAdsTest.calls(game).contains("afterVideo"));
        assertEquals(3, new JSONObject(GameScreen.calls(game, "afterVideo").get(0)).getInt("videoFlag"));
        assertTrue(AdColonyAdsTest.shownBy("2203", 709));
        assertFalse(AdColonyAdsTest.calls(game).contains("afterVideoFailed"));
    }
}
