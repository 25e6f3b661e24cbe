/*
 * Same banner zone as BannerBidLosesTest but with the waterfall at 1.00, so Chartboost's 2.50 bid
 * beats it and its banner shows.
 */
package com.jh.adsplash;

import static org.junit.Assert.assertEquals;

import com.chartboost.sdk.ChartboostBanner;
import com.weltaria.game.MainGameAct;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppRun;
import testsupport.ServedAds;
import testsupport.Views;

/** Chartboost bids 2.50 on a banner zone whose waterfall platform is worth 1.00. */
@RunWith(RobolectricTestRunner.class)
public class BannerBidWinsTest {

    @BeforeClass
    public static void serve() throws Exception {
        // 250 cents is 2.50, above the waterfall's 1.00.
        BannerBids.serve("bidwins", 1.0, 250);
    }

    @AfterClass
    public static void stop() {
        BannerBids.stop();
    }

    @Test
    public void bannerShowsTheBidWinnerWhenItBeatsTheWaterfall() {
        MainGameAct game = BannerBids.showBanner("bidwins");
        AppRun.waitFor(() -> ServedAds.shownBy(ServedAds.BANNER, 739));
        // Exactly one ChartboostBanner view ends up in the window.
        assertEquals(1, Views.all(game.getWindow().getDecorView(), ChartboostBanner.class).size());
    }
}
