package com.ads.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.applovin.mediation.ads.MaxAdView;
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

import stub.analytics.AnalyticsService;
import testsupport.AppRun;
import testsupport.GameScreen;
import testsupport.LocalServer;
import testsupport.Views;

/**
 * AppLovin's platforms in the own waterfall (union 0): the zone interstitial (657) and rewarded
 * video (658) through AppLovinSdkManager, and MAX's banner and MREC native ad (760).
 */
@RunWith(RobolectricTestRunner.class)
public class AppLovinWaterfallTest {
    private static final String CONFIG = "{\"appId\":\"10001\",\"cfgVer\":\"applovin\",\"country\":\"OTHER\",\"adzs\":["
            + "{\"adzType\":0,\"adzId\":\"4001\",\"adzCode\":\"BANNER\",\"reqOutTime\":9,\"skipOutTime\":3,\"banRefreshTime\":30,"
            + "\"adPlatDistribConfigs\":[{\"platId\":760,\"adIdVals\":\"max-banner-4001\",\"priority\":1,\"percent\":1}]},"
            + "{\"adzType\":1,\"adzId\":\"4002\",\"adzCode\":\"INTERSTITAL\",\"reqOutTime\":9,\"skipOutTime\":3,"
            + "\"adPlatDistribConfigs\":[{\"platId\":657,\"adIdVals\":\"applovin-zone-4002\",\"priority\":1,\"percent\":1}]},"
            + "{\"adzType\":4,\"adzId\":\"4003\",\"adzCode\":\"VIDEO\",\"reqOutTime\":9,\"skipOutTime\":3,\"videotype\":0,"
            + "\"adPlatDistribConfigs\":[{\"platId\":658,\"adIdVals\":\"applovin-zone-4003\",\"priority\":1,\"percent\":1}]},"
            + "{\"adzType\":3,\"adzId\":\"4005\",\"adzCode\":\"NATIVE_BIG\",\"reqOutTime\":9,\"skipOutTime\":3,"
            + "\"adPlatDistribConfigs\":[{\"platId\":760,\"adIdVals\":\"max-mrec-4005\",\"priority\":1,\"percent\":1}]}]}";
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

    private static boolean shownBy(String adzId, int platId) {
        return AnalyticsService.getEvents().stream().anyMatch(e -> e.name.equals("dbt_ad_show")
                && adzId.equals(e.params.get("adzId")) && Integer.valueOf(platId).equals(e.params.get("platId")));
    }

    private static MainGameAct startGame() {
        GameScreen.awaitConfig("applovin");
        return GameScreen.start();
    }

    @Test
    public void appLovinZoneInterstitialShowsAndCloses() throws Exception {
        MainGameAct game = startGame();
        AdsManager.getInstance().showInterstitialAtOnce("level_end");
        AppRun.waitFor(() -> !GameScreen.calls(game, "showInterstitialCloseCallback").isEmpty());
        assertEquals(0, new JSONObject(GameScreen.calls(game, "showInterstitialResultCallback").get(0)).getInt("result"));
        assertTrue(shownBy("4002", 657));
    }

    @Test
    public void appLovinZoneRewardedVideoRewardReachesTheGame() throws Exception {
        MainGameAct game = startGame();
        AdsManager.getInstance().showVideo(game, 5);
        AppRun.waitFor(() -> !GameScreen.calls(game, "afterVideo").isEmpty());
        assertEquals(5, new JSONObject(GameScreen.calls(game, "afterVideo").get(0)).getInt("videoFlag"));
        assertTrue(shownBy("4003", 658));
    }

    @Test
    public void maxBannerShowsInTheOwnWaterfall() {
        MainGameAct game = startGame();
        AdsManager.getInstance().showBanner(1, false);
        AppRun.waitFor(() -> shownBy("4001", 760));
        assertTrue(Views.all(game.getWindow().getDecorView(), MaxAdView.class).stream().anyMatch(MaxAdView::isShown));
    }

    @Test
    public void maxMrecIsTheOwnWaterfallsNativeAd() {
        startGame();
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
        assertTrue(received.get(0).getContent().get("parent_view") instanceof MaxAdView);
    }
}
