package com.weltaria.ad;

import static org.junit.Assert.assertEquals;

import com.ads.Msg.AdNumLimiter;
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
 * An interstitial zone that may show once a day ("req,fill,show,click" = "0,0,1,0").
 */
@RunWith(RobolectricTestRunner.class)
public class ShowLimitTest {
    private static final String CONFIG = "{\"appId\":\"10001\",\"cfgVer\":\"limit\",\"country\":\"OTHER\",\"adzs\":["
            + "{\"adzType\":1,\"adzId\":\"3002\",\"adzCode\":\"INTERSTITAL\",\"reqOutTime\":9,\"skipOutTime\":3,"
            + "\"timesLimit\":\"0,0,1,0\",\"adPlatDistribConfigs\":"
            + "[{\"platId\":108,\"adIdVals\":\"ca-app-pub-1/3\",\"priority\":1,\"percent\":1}]}]}";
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
    public void zoneWhoseShowLimitIsReachedStopsAsking() throws Exception {
        GameScreen.awaitConfig("limit");
        MainGameAct game = GameScreen.start();

        AdsManager.getInstance().showInterstitialAtOnce("first");
        AppRun.waitFor(() -> !GameScreen.calls(game, "showInterstitialCloseCallback").isEmpty());
        AppRun.idle(2000);
        AdsManager.getInstance().showInterstitialAtOnce("second");
        AppRun.idle(2000);

        assertEquals(2, GameScreen.calls(game, "showInterstitialResultCallback").size());
        assertEquals(0, new JSONObject(GameScreen.calls(game, "showInterstitialResultCallback").get(0)).getInt("result"));
        assertEquals(1, new JSONObject(GameScreen.calls(game, "showInterstitialResultCallback").get(1)).getInt("result"));
        assertEquals(1, AdNumLimiter.getInstance().getNumCount("1_3002_all_0"));
    }
}
