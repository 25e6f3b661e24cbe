package com.ads.adapters;

import static org.junit.Assert.assertEquals;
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
 * A served config with Maio (755) first in the interstitial zone: the interstitial asks while Maio's
 * init runs, loads once it is done, and its show and close reach the game.
 */
@RunWith(RobolectricTestRunner.class)
public class MaioAdsTest {
    private static final String CONFIG = "{\"appId\":\"10001\",\"cfgVer\":\"maio\",\"country\":\"OTHER\",\"adzs\":["
            + "{\"adzType\":1,\"adzId\":\"2602\",\"adzCode\":\"INTERSTITAL\",\"reqOutTime\":9,\"skipOutTime\":3,"
            + "\"adPlatDistribConfigs\":[{\"platId\":755,\"adIdVals\":\"maiomedia,zone2602\",\"priority\":1,\"percent\":1}]}]}";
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
    public void maioInterstitialReachesTheGame() throws Exception {
        GameScreen.awaitConfig("maio");
        MainGameAct game = GameScreen.start();

        AdsManager.getInstance().showInterstitialAtOnce("level_end");
        AppRun.waitFor(() -> AdColonyAdsTest.calls(game).contains("showInterstitialCloseCallback"));
        List<String> calls = AdColonyAdsTest.calls(game);
        assertEquals(calls.indexOf("showInterstitialResultCallback") + 1, calls.indexOf("showInterstitialCloseCallback"));
        assertEquals(0, new JSONObject(GameScreen.calls(game, "showInterstitialResultCallback").get(0)).getInt("result"));
        assertTrue(AdColonyAdsTest.shownBy("2602", 755));
    }
}
