package com.ads.adapters;

import com.facebook.ads.AdView;
import com.weltaria.game.MainGameAct;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.GameScreen;
import testsupport.LocalServer;
import testsupport.ServedAds;

/**
 * A served config with Audience Network (664) first in the banner and interstitial zones: the game's
 * calls reach its banner and interstitial. The interstitial asks while the SDK's init runs, and loads
 * once it is done.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookAdsTest {
    private static LocalServer configServer;

    @BeforeClass
    public static void serveConfig() throws Exception {
        // The interstitial zone carries two ids separated by '/', the banner zone one.
        configServer = ServedAds.serve("facebook",
                "{\"adzType\":0,\"adzId\":\"2301\",\"adzCode\":\"BANNER\",\"reqOutTime\":9,\"skipOutTime\":3,\"banRefreshTime\":30,"
                + "\"adPlatDistribConfigs\":[{\"platId\":664,\"adIdVals\":\"fbbanner\",\"priority\":1,\"percent\":1}]}",
                "{\"adzType\":1,\"adzId\":\"2302\",\"adzCode\":\"INTERSTITAL\",\"reqOutTime\":9,\"skipOutTime\":3,"
                + "\"adPlatDistribConfigs\":[{\"platId\":664,\"adIdVals\":\"fbinters1/fbinters2\",\"priority\":1,\"percent\":1}]}");
    }

    @AfterClass
    public static void stopServer() {
        ServedAds.stop(configServer);
    }

    @Test
    public void audienceNetworkInterstitialAndBannerReachTheGame() throws Exception {
        MainGameAct game = GameScreen.start("facebook");

        // The interstitial is asked first, while the SDK's init is still running.
        ServedAds.interstitialReachesTheGame(game, "2302", 664, true);

        // The banner comes after the interstitial, once init has finished, and must show an AdView
        // for zone 2301 from 664.
        ServedAds.bannerAppears(game, "2301", AdView.class, 664);
    }
}
