package com.ads.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.inmobi.ads.InMobiBanner;
import com.jh.listener.NativeAdLoadListener;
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

import testsupport.AppRun;
import testsupport.GameScreen;
import testsupport.LocalServer;
import testsupport.Views;

/**
 * A served config with InMobi (106) first in the banner, video and native zones: the game's calls
 * reach InMobi's banner, rewarded video and native ad.
 */
@RunWith(RobolectricTestRunner.class)
public class InMobiAdsTest {
    private static final String CONFIG = "{\"appId\":\"10001\",\"cfgVer\":\"inmobi\",\"country\":\"OTHER\",\"adzs\":["
            + "{\"adzType\":0,\"adzId\":\"2501\",\"adzCode\":\"BANNER\",\"reqOutTime\":9,\"skipOutTime\":3,\"banRefreshTime\":30,"
            + "\"adPlatDistribConfigs\":[{\"platId\":106,\"adIdVals\":\"inmobiaccount,11\",\"priority\":1,\"percent\":1}]},"
            + "{\"adzType\":4,\"adzId\":\"2503\",\"adzCode\":\"VIDEO\",\"reqOutTime\":9,\"skipOutTime\":3,"
            + "\"adPlatDistribConfigs\":[{\"platId\":106,\"adIdVals\":\"inmobiaccount,13\",\"priority\":1,\"percent\":1}]},"
            + "{\"adzType\":3,\"adzId\":\"2505\",\"adzCode\":\"NATIVE_BIG\",\"reqOutTime\":9,\"skipOutTime\":3,"
            + "\"adPlatDistribConfigs\":[{\"platId\":106,\"adIdVals\":\"inmobiaccount,15\",\"priority\":1,\"percent\":1}]}]}";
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
    public void inMobiBannerVideoAndNativeReachTheGame() throws Exception {
        GameScreen.awaitConfig("inmobi");
        MainGameAct game = GameScreen.start();

        AdsManager.getInstance().showBanner(1, false);
        AppRun.waitFor(() -> !Views.all(game.getWindow().getDecorView(), InMobiBanner.class).isEmpty());
        assertTrue(AdColonyAdsTest.shownBy("2501", 106));

        AdsManager.getInstance().showVideo(game, 5);
        AppRun.waitFor(() -> AdColonyAdsTest.calls(game).contains("afterVideo"));
        assertEquals(5, new JSONObject(GameScreen.calls(game, "afterVideo").get(0)).getInt("videoFlag"));
        assertTrue(AdColonyAdsTest.shownBy("2503", 106));

        List<NativeAdData> received = new ArrayList<>();
        AdsManager.getInstance().requestNativeAds("NATIVE_BIG", 1, new NativeAdLoadListener() {
            @Override
            public void onReceiveNativeAdSuccess(List<NativeAdData> dataList) {
                received.addAll(dataList);
            }

            @Override
            public void onReceiveNativeAdFailed(String errorMsg) {
            }
        });
        AppRun.waitFor(() -> !received.isEmpty());
        assertEquals("15", received.get(0).getContent().get("title"));
        assertEquals("Inmobi", received.get(0).getContent().get("company"));
        assertEquals(2, ((ViewGroup) received.get(0).getContent().get("parent_view")).getChildCount());
    }
}
