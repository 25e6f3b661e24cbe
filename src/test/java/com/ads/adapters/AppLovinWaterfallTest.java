/*
 * Serves the applovin config once for the class. Each test starts the game screen with it afresh
 * and checks one zone: interstitial 4002 on 657, video 4003 on 658, banner 4001 on 760 and native
 * 4005 on 760. Banner and native share platform 760 with different ad ids.
 */
package com.ads.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.applovin.mediation.ads.MaxAdView;
import com.weltaria.ad.AdsManager;
import com.weltaria.game.MainGameAct;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppRun;
import testsupport.GameScreen;
import testsupport.LocalServer;
import testsupport.ServedAds;
import testsupport.Views;

/**
 * AppLovin's platforms in the own waterfall (union 0): the zone interstitial (657) and rewarded
 * video (658) through AppLovinSdkManager, and MAX's banner and MREC native ad (760).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLovinWaterfallTest {
    private static LocalServer configServer;

    @BeforeClass
    public static void serveConfig() throws Exception {
        // Every zone lists a single platform at priority 1 and percent 1; only the video zone sets
        // videotype, here 0.
        configServer = ServedAds.serve("applovin",
                "{\"adzType\":0,\"adzId\":\"4001\",\"adzCode\":\"BANNER\",\"reqOutTime\":9,\"skipOutTime\":3,\"banRefreshTime\":30,"
                + "\"adPlatDistribConfigs\":[{\"platId\":760,\"adIdVals\":\"max-banner-4001\",\"priority\":1,\"percent\":1}]}",
                "{\"adzType\":1,\"adzId\":\"4002\",\"adzCode\":\"INTERSTITAL\",\"reqOutTime\":9,\"skipOutTime\":3,"
                + "\"adPlatDistribConfigs\":[{\"platId\":657,\"adIdVals\":\"applovin-zone-4002\",\"priority\":1,\"percent\":1}]}",
                "{\"adzType\":4,\"adzId\":\"4003\",\"adzCode\":\"VIDEO\",\"reqOutTime\":9,\"skipOutTime\":3,\"videotype\":0,"
                + "\"adPlatDistribConfigs\":[{\"platId\":658,\"adIdVals\":\"applovin-zone-4003\",\"priority\":1,\"percent\":1}]}",
                "{\"adzType\":3,\"adzId\":\"4005\",\"adzCode\":\"NATIVE_BIG\",\"reqOutTime\":9,\"skipOutTime\":3,"
                + "\"adPlatDistribConfigs\":[{\"platId\":760,\"adIdVals\":\"max-mrec-4005\",\"priority\":1,\"percent\":1}]}");
    }

    @AfterClass
    public static void stopServer() {
        ServedAds.stop(configServer);
    }

    @Test
    public void appLovinZoneInterstitialShowsAndCloses() throws Exception {
        ServedAds.interstitialReachesTheGame(GameScreen.start("applovin"), "4002", 657, false);
    }

    @Test
    public void appLovinZoneRewardedVideoRewardReachesTheGame() throws Exception {
        MainGameAct game = GameScreen.start("applovin");
        // The flag 5 has to come back as videoFlag before the zone is checked as shown by 658.
        assertEquals(5, GameScreen.showVideo(game, 5).getInt("videoFlag"));
        assertTrue(ServedAds.shownBy("4003", 658));
    }

    @Test
    public void maxBannerShowsInTheOwnWaterfall() {
        MainGameAct game = GameScreen.start("applovin");
        AdsManager.getInstance().showBanner(1, false);
        // Waits until zone 4001 is reported shown by 760, then searches the window's view tree for
        // a MaxAdView that is on screen.
        AppRun.waitFor(() -> ServedAds.shownBy("4001", 760));
        assertTrue(Views.all(game.getWindow().getDecorView(), MaxAdView.class).stream().anyMatch(MaxAdView::isShown));
    }

    @Test
    public void maxMrecIsTheOwnWaterfallsNativeAd() {
        GameScreen.start("applovin");
        // get(0) needs at least one native ad received for the zone. The first ad's parent_view
        // content, which FeedAdsGameInfo takes as its adView, must be a MaxAdView.
        List<NativeAdData> received = ServedAds.nativeAds("NATIVE_BIG");
        assertTrue(received.get(0).getContent().get("parent_view") instanceof MaxAdView);
    }
}
