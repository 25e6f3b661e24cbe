package com.ads.adapters;

import static org.junit.Assert.assertEquals;

import com.weltaria.ad.AdsManager;
import com.weltaria.common.onlineconfig.OnlineConfigHelper;
import com.weltaria.game.MainGameAct;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.analytics.AnalyticsService;
import testsupport.AppRun;
import testsupport.GameScreen;
import testsupport.LocalServer;

/**
 * Each AdMob impression is worth 0.02 USD (setting AdRevenueMicros); the online parameters set
 * the cumulative report at 0.05 and the one-day tiers a at 0.03 and b at 0.06.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRevenueReportTest {
    /**
     * Shared across the test so the handler can see the helper being made and stopClass can close
     * it.
     */
    private static LocalServer server;

    @BeforeClass
    public static void onlineParams() throws Exception {
        // the parameters come late: only once the revenue helper has been made (and has read none)
        server = new LocalServer(request -> {
            try {
                // The reply is held back until the helper exists, so the parameters arrive after
                // it has read none.
                while (SystemAdHelper.instance == null) {
                    Thread.sleep(20);
                }
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return LocalServer.Reply.text("{\"ad_top_revenue\":\"1,b_0.06,a_0.03\",\"ad_cumulative_revenue\":\"0.05\"}");
        });
        System.setProperty("OnlineConfigUrl", server.url() + "/params");
        // 20000 micros is 0.02 USD for each impression.
        System.setProperty("AdRevenueMicros", "20000");
    }

    @AfterClass
    public static void stop() {
        System.clearProperty("AdRevenueMicros");
        server.close();
    }

    private static List<String> revenueEvents() {
        return AnalyticsService.getEvents().stream().map(e -> e.name)
                .filter(n -> n.contains("revenue")).collect(Collectors.toList());
    }

    @Test
    public void paidImpressionsReachTheRevenueReports() throws Exception {
        // made at once, as the first ad request makes it, so the app's 10 s read timeout
        // never runs out while the parameters wait, however slow the machine
        SystemAdHelper.getInstance();
        AppRun.grantPermissions();
        AppRun.launch();
        AppRun.idle(3000);
        MainGameAct game = (MainGameAct) AppRun.next().get();
        AppRun.idle(1000);
        AppRun.waitFor(() -> OnlineConfigHelper.getInstance().isParamsReady());

        GameScreen.showInterstitial(game, "first");
        AppRun.idle(2000);
        // One interstitial brings 0.02, below tier a (0.03) and the cumulative 0.05, so only the
        // per-impression events fire.
        assertEquals(List.of("ads_revenue", "ad_revenue"), revenueEvents());
        GameScreen.showVideo(game, 7);
        AppRun.idle(2000);
        // The video brings the total to 0.04, which crosses tier a but not tier b or the
        // cumulative report.
        assertEquals(List.of("ads_revenue", "ad_revenue", "ads_revenue", "ads_revenue_1days_a", "ad_revenue"), revenueEvents());
        AdsManager.getInstance().showInterstitialAtOnce("second");
        // This show is not waited on by the call itself, so the sixth event is awaited before
        // settling.
        AppRun.waitFor(() -> revenueEvents().size() > 5);
        AppRun.idle(2000);
        // The total reaches 0.06, meeting tier b (0.06) and passing the cumulative 0.05, so
        // client_ad_revenue fires once.
        assertEquals(List.of("ads_revenue", "ad_revenue", "ads_revenue", "ads_revenue_1days_a", "ad_revenue",
                "ads_revenue", "ads_revenue_1days_b", "ad_revenue", "client_ad_revenue"), revenueEvents());
        // The cumulative report carries the total so far, 3 × 0.02 = 0.06.
        assertEquals(0.06f, (Float) AnalyticsService.getEvents().stream().filter(e -> e.name.equals("client_ad_revenue"))
                .findFirst().get().params.get("value"), 1e-6f);
    }
}
