package com.ads.adapters;

import static org.junit.Assert.assertTrue;

import com.weltaria.ad.AdsManager;
import com.weltaria.game.MainGameAct;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.pubnative.lite.sdk.HyBid;
import net.pubnative.lite.sdk.views.HyBidAdView;

import testsupport.AppRun;
import testsupport.GameScreen;
import testsupport.LocalServer;
import testsupport.Views;

/**
 * A served config with HyBid (814) first in the banner zone: the app's start has initialized HyBid
 * (from the shipped config's HyBid platform) before the game asks, and the game's banner is HyBid's.
 */
@RunWith(RobolectricTestRunner.class)
public class HyBidAdsTest {
    private static final String CONFIG = "{\"appId\":\"10001\",\"cfgVer\":\"hybid\",\"country\":\"OTHER\",\"adzs\":["
            + "{\"adzType\":0,\"adzId\":\"2401\",\"adzCode\":\"BANNER\",\"reqOutTime\":9,\"skipOutTime\":3,\"banRefreshTime\":30,"
            + "\"adPlatDistribConfigs\":[{\"platId\":814,\"adIdVals\":\"hybidtoken,2401\",\"priority\":1,\"percent\":1}]}]}";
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
    public void hyBidStartedWithTheAppServesTheBanner() {
        GameScreen.awaitConfig("hybid");
        assertTrue(HyBid.isInitialized());
        MainGameAct game = GameScreen.start();

        AdsManager.getInstance().showBanner(1, false);
        AppRun.waitFor(() -> !Views.all(game.getWindow().getDecorView(), HyBidAdView.class).isEmpty());
        assertTrue(AdColonyAdsTest.shownBy("2401", 814));
    }
}
