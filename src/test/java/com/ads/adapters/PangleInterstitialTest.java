package com.ads.adapters;

import static org.junit.Assert.assertEquals;

import com.weltaria.ad.AdsManager;
import com.weltaria.game.MainGameAct;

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
 * An interstitial zone served by Pangle's full-screen video (649), from the app's start.
 */
@RunWith(RobolectricTestRunner.class)
public class PangleInterstitialTest {
    private static final String CONFIG = "{\"appId\":\"10001\",\"cfgVer\":\"pangle-inters\",\"country\":\"OTHER\",\"adzs\":["
            + "{\"adzType\":1,\"adzId\":\"4012\",\"adzCode\":\"INTERSTITAL\",\"reqOutTime\":9,\"skipOutTime\":3,"
            + "\"adPlatDistribConfigs\":[{\"platId\":649,\"adIdVals\":\"5000001,900000002\",\"priority\":1,\"percent\":1}]}]}";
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
    public void fullScreenVideoShowsAndItsCloseReachesTheGame() throws Exception {
        GameScreen.awaitConfig("pangle-inters");
        MainGameAct game = GameScreen.start();
        AdsManager.getInstance().showInterstitialAtOnce("level_end");
        AppRun.waitFor(() -> !GameScreen.calls(game, "showInterstitialCloseCallback").isEmpty());
        assertEquals(0, new JSONObject(GameScreen.calls(game, "showInterstitialResultCallback").get(0)).getInt("result"));
    }
}
