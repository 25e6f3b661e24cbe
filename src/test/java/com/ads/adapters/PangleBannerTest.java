package com.ads.adapters;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.jh.view.BannerRootView;
import com.weltaria.ad.AdsManager;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.game.MainGameAct;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.analytics.AnalyticsService;
import testsupport.AppRun;
import testsupport.GameScreen;
import testsupport.LocalServer;
import testsupport.ServedAds;
import testsupport.Views;

/**
 * A banner zone served by Pangle alone, from the app's start: with no express ad loaded yet, the
 * first two rotations fail and the third loads the banner.
 */
@RunWith(RobolectricTestRunner.class)
public class PangleBannerTest {
    private static LocalServer configServer;

    @BeforeClass
    public static void serveConfig() throws Exception {
        configServer = ServedAds.serve("pangle-banner",
                "{\"adzType\":0,\"adzId\":\"4001\",\"adzCode\":\"BANNER\",\"reqOutTime\":9,\"skipOutTime\":3,\"banRefreshTime\":1,"
                + "\"adPlatDistribConfigs\":[{\"platId\":681,\"adIdVals\":\"5000001,900000001\",\"priority\":1,\"percent\":1}]}");
    }

    @AfterClass
    public static void stopServer() {
        ServedAds.stop(configServer);
    }

    private static long events(String name) {
        return AnalyticsService.getEvents().stream().filter(e -> e.name.equals(name)
                && Integer.valueOf(681).equals(e.params.get("platId"))).count();
    }

    @Test
    public void bannerShowsOnTheThirdRotation() {
        MainGameAct game = GameScreen.start("pangle-banner");
        AdsManager.getInstance().showBanner(1, false);
        // the rotation runs on its own thread and clock; the main looper's time goes on meanwhile
        AppRun.waitFor(() -> {
            AppRun.idle(100);
            return events("dbt_ad_show") > 0;
        });
        // The two rotations before the show each failed once.
        assertEquals(2, events("dbt_ad_requestError"));

        BannerRootView root = Views.all(game.getWindow().getDecorView(), BannerRootView.class).get(0);
        assertEquals(View.VISIBLE, root.getVisibility());
        // The banner is the first child of the root's first child.
        View banner = ((android.view.ViewGroup) root.getChildAt(0)).getChildAt(0);
        // The banner's minimum height is 50 dp converted to pixels for this screen's density.
        assertEquals(CommonUtil.dip2px(game, 50), banner.getMinimumHeight());
    }
}
