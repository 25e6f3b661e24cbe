package com.ads.adapters;

import static org.junit.Assert.assertTrue;

import com.facebook.ads.AdView;
import com.weltaria.ad.AdsManager;
import com.weltaria.game.MainGameAct;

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
 * A served config with Audience Network (664) alone in the banner zone: the first banner request
 * comes while the SDK's init runs, so it loads nothing and the request times out; the next pass
 * loads the banner.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookBannerBeforeInitTest {
    private static LocalServer configServer;

    @BeforeClass
    public static void serveConfig() throws Exception {
        // skipOutTime 1 and banRefreshTime 2 keep each pass short, so the next pass comes soon
        // after the first times out.
        configServer = ServedAds.serve("fbbanner",
                "{\"adzType\":0,\"adzId\":\"2311\",\"adzCode\":\"BANNER\",\"reqOutTime\":9,\"skipOutTime\":1,\"banRefreshTime\":2,"
                + "\"adPlatDistribConfigs\":[{\"platId\":664,\"adIdVals\":\"fbbanner\",\"priority\":1,\"percent\":1}]}");
        // Reports go to the same local server, so reported can read them from its request log.
        System.setProperty("ReportServer", configServer.url() + "/report");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("ReportServer");
        ServedAds.stop(configServer);
    }

    /** The report server received a report of platform 664 in zone 2311 with this part. */
    private static boolean reported(String part) {
        // The list is locked while streamed, so a request added meanwhile cannot disturb the
        // iteration.
        synchronized (configServer.requests) {
            // The appended '&' lets the last parameter match, and the pair must match whole:
            // upType=10 does not match upType=100.
            return configServer.requests.stream().anyMatch(r -> r.path.equals("/report")
                    && (r.query + "&").contains("&" + part + "&") && r.query.contains("adzId=2311") && r.query.contains("platformId=664"));
        }
    }

    @Test
    public void bannerAskedBeforeTheSdkIsReadyWaitsForTheNextPass() {
        MainGameAct game = GameScreen.start("fbbanner");

        AdsManager.getInstance().showBanner(1, false);
        // Once the first request's report is in, no AdView may be in the window yet.
        AppRun.waitFor(() -> reported("upType=10"));
        assertTrue(Views.all(game.getWindow().getDecorView(), AdView.class).isEmpty());

        // A later pass adds the AdView, and only then is the banner recorded as shown.
        AppRun.waitFor(() -> !Views.all(game.getWindow().getDecorView(), AdView.class).isEmpty());
        AppRun.waitFor(() -> ServedAds.shownBy("2311", 664));
    }
}
