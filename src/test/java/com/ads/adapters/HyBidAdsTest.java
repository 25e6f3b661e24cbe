package com.ads.adapters;

import static org.junit.Assert.assertTrue;

import com.weltaria.game.MainGameAct;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import net.pubnative.lite.sdk.HyBid;
import net.pubnative.lite.sdk.views.HyBidAdView;

import testsupport.GameScreen;
import testsupport.LocalServer;
import testsupport.ServedAds;

/**
 * A served config with HyBid (814) first in the banner zone: the app's start has initialized HyBid
 * (from the shipped config's HyBid platform) before the game asks, and the game's banner is HyBid's.
 */
@RunWith(RobolectricTestRunner.class)
public class HyBidAdsTest {
    private static LocalServer configServer;

    @BeforeClass
    public static void serveConfig() throws Exception {
        configServer = ServedAds.serve("hybid",
                "{\"adzType\":0,\"adzId\":\"2401\",\"adzCode\":\"BANNER\",\"reqOutTime\":9,\"skipOutTime\":3,\"banRefreshTime\":30,"
                + "\"adPlatDistribConfigs\":[{\"platId\":814,\"adIdVals\":\"hybidtoken,2401\",\"priority\":1,\"percent\":1}]}");
    }

    @AfterClass
    public static void stopServer() {
        ServedAds.stop(configServer);
    }

    @Test
    public void hyBidStartedWithTheAppServesTheBanner() {
        // The config is awaited before the game starts, so HyBid's init can only have come from
        // the app's start, not from a banner request.
        GameScreen.awaitConfig("hybid");
        assertTrue(HyBid.isInitialized());
        // No name is passed; the served config has already been loaded.
        MainGameAct game = GameScreen.start();

        // The banner must show with a HyBidAdView, zone 2401, platform 814.
        ServedAds.bannerShowsWithItsView(game, HyBidAdView.class, "2401", 814);
    }
}
