/*
 * Serves the bidloses config, where AdMob (108) in the waterfall is worth 5.00 and Chartboost
 * (739) bids 250 cents, then checks that Chartboost's banner never shows.
 */
package com.jh.adsplash;

import static org.junit.Assert.assertFalse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppRun;
import testsupport.ServedAds;

/** Chartboost bids 2.50 on a banner zone whose waterfall platform is worth 5.00. */
@RunWith(RobolectricTestRunner.class)
public class BannerBidLosesTest {

    @BeforeClass
    public static void serve() throws Exception {
        // 250 cents is 2.50, below the waterfall's 5.00.
        BannerBids.serve("bidloses", 5.0, 250);
    }

    @AfterClass
    public static void stop() {
        BannerBids.stop();
    }

    @Test
    public void bannerShowsTheWaterfallsAdWhenTheBidDoesNotBeatIt() {
        BannerBids.showBanner("bidloses");
        // Three shows of 108 after the bid server was asked mean several refresh rounds passed
        // with the bid in play.
        AppRun.waitFor(() -> !BannerBids.bidServer.requests.isEmpty() && ServedAds.shows(ServedAds.BANNER, 108) >= 3);
        assertFalse(ServedAds.shownBy(ServedAds.BANNER, 739));
    }
}
