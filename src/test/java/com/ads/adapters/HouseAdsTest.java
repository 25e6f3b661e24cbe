package com.ads.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.weltaria.api.banner.DbtBannerView;
import com.weltaria.game.MainGameAct;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.GameScreen;
import testsupport.LocalServer;
import testsupport.ServedAds;

/**
 * The house ads (platform ids of ApiIdsHelper, served by the IS_DBT_API adapters): banner,
 * interstitial and a native request that returns NativeAdData.
 */
@RunWith(RobolectricTestRunner.class)
public class HouseAdsTest {
    private static LocalServer server;

    @BeforeClass
    public static void serve() throws Exception {
        // Banner and interstitial both come from 532, the native zone from 527.
        server = ServedAds.serve("house", ServedAds.banner(532, "3001"), ServedAds.inters(532, "3002"),
                ServedAds.zone(3, "9005", "NATIVE_BIG", "", 527, "1,555"));
    }

    @AfterClass
    public static void stop() {
        ServedAds.stop(server);
    }

    @Test
    public void bannerInterstitialAndNativeReachTheGame() throws Exception {
        MainGameAct game = GameScreen.start("house");
        // The banner must appear as a DbtBannerView shown by 532.
        ServedAds.bannerAppears(game, DbtBannerView.class, 532);
        ServedAds.interstitialReachesTheGame(game, 532);

        List<NativeAdData> received = ServedAds.nativeAds("NATIVE_BIG");
        // 527 in a NATIVE_BIG zone asks for the big-image slot whatever its configured ids
        assertEquals("House ad 10000", received.get(0).getContent().get("title"));
        // The native data must also carry a view to place the ad in.
        assertNotNull(received.get(0).getContent().get("parent_view"));
    }
}
