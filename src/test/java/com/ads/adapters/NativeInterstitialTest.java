/*
 * Checks under Robolectric that an interstitial zone holding platforms 110 and 778 shows each ad
 * as an overlay on the game's content view, and that the overlay's close button removes it. The
 * test shows and closes twice. The analytics show events must name 110 and then 778, so with equal
 * shares the first show goes to 110 and the second to 778.
 */
package com.ads.adapters;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.weltaria.ad.AdsManager;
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
import testsupport.ServedAds;
import testsupport.Views;

/**
 * An interstitial zone of AdMob native ads shown as interstitials, the common layout (110) and
 * layout 3 (778) with equal shares: each show covers the game screen and its close button ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeInterstitialTest {
    private static LocalServer configServer;

    @BeforeClass
    public static void serveConfig() throws Exception {
        configServer = ServedAds.serve("native-inters",
                "{\"adzType\":1,\"adzId\":\"4002\",\"adzCode\":\"INTERSTITAL\",\"reqOutTime\":9,\"skipOutTime\":3,"
                + "\"adPlatDistribConfigs\":[{\"platId\":110,\"adIdVals\":\"ca-app-pub-1/110\",\"priority\":1,\"percent\":1},"
                + "{\"platId\":778,\"adIdVals\":\"ca-app-pub-1/778\",\"priority\":1,\"percent\":1}]}");
    }

    @AfterClass
    public static void stopServer() {
        ServedAds.stop(configServer);
    }

    /** Shows the interstitial and closes it with its close button. */
    private static void showAndClose(MainGameAct game, int closes) {
        // The overlay counts as one extra child of the content view. The count taken before
        // showing therefore serves as the index for finding the overlay and as the figure the
        // count must return to after closing.
        ViewGroup content = game.findViewById(android.R.id.content);
        int before = content.getChildCount();
        AdsManager.getInstance().showInterstitialAtOnce("level_end");
        // Idling the main looper for 1000 ms lets the show run before the child count is read.
        AppRun.idle(1000);
        assertEquals(before + 1, content.getChildCount());
        Views.tapCloseOfOverlay(content, content.getChildAt(before));
        AppRun.idle(1000);
        assertEquals(before, content.getChildCount());
        // closes counts the close callbacks seen so far, so the second call expects 2, one for
        // each show.
        assertEquals(closes, GameScreen.calls(game, "showInterstitialCloseCallback").size());
    }

    @Test
    public void nativeAdShowsFullScreenAndClosesWithItsButton() {
        MainGameAct game = GameScreen.start("native-inters");
        AppRun.idle(2000);

        showAndClose(game, 1);
        showAndClose(game, 2);
        List<Object> shownBy = AnalyticsService.getEvents().stream().filter(e -> e.name.equals("dbt_ad_show"))
                .map(e -> e.params.get("platId")).collect(Collectors.toList());
        assertEquals(List.of(110, 778), shownBy);
    }
}
