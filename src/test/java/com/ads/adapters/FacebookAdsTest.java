package com.ads.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.ads.AdView;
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
import testsupport.Views;

/**
 * A served config with Audience Network (664) first in the banner and interstitial zones: the game's
 * calls reach its banner and interstitial. The interstitial asks while the SDK's init runs, and loads
 * once it is done.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookAdsTest {
    private static final String CONFIG = "{\"appId\":\"10001\",\"cfgVer\":\"facebook\",\"country\":\"OTHER\",\"adzs\":["
            + "{\"adzType\":0,\"adzId\":\"2301\",\"adzCode\":\"BANNER\",\"reqOutTime\":9,\"skipOutTime\":3,\"banRefreshTime\":30,"
            + "\"adPlatDistribConfigs\":[{\"platId\":664,\"adIdVals\":\"fbbanner\",\"priority\":1,\"percent\":1}]},"
            + "{\"adzType\":1,\"adzId\":\"2302\",\"adzCode\":\"INTERSTITAL\",\"reqOutTime\":9,\"skipOutTime\":3,"
            + "\"adPlatDistribConfigs\":[{\"platId\":664,\"adIdVals\":\"fbinters1/fbinters2\",\"priority\":1,\"percent\":1}]}]}";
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
    public void audienceNetworkInterstitialAndBannerReachTheGame() throws Exception {
        GameScreen.awaitConfig("facebook");
        MainGameAct game = GameScreen.start();

        AdsManager.getInstance().showInterstitialAtOnce("level_end");
        AppRun.waitFor(() -> AdColonyAdsTest.calls(game).contains("showInterstitialCloseCallback"));
        List<String> calls = AdColonyAdsTest.calls(game);
        assertEquals(calls.indexOf("showInterstitialResultCallback") + 1, calls.indexOf("showInterstitialCloseCallback"));
        assertEquals(0, new JSONObject(GameScreen.calls(game, "showInterstitialResultCallback").get(0)).getInt("result"));
        assertTrue(AdColonyAdsTest.shownBy("2302", 664));

        AdsManager.getInstance().showBanner(1, false);
        AppRun.waitFor(() -> AdColonyAdsTest.shownBy("2301", 664));
        assertEquals(1, Views.all(game.getWindow().getDecorView(), AdView.class).size());
    }
}
