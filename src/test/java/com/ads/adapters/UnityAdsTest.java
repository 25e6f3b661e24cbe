/*
 * Serves Unity (642) as the only entry of a banner zone, an interstitial zone and a video zone.
 * The test starts the game against that config, then checks in order that a Unity BannerView
 * appears and that the interstitial and the rewarded video report back to the game.
 */
package com.ads.adapters;

import com.unity3d.services.banners.BannerView;
import com.weltaria.game.MainGameAct;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.GameScreen;
import testsupport.LocalServer;
import testsupport.ServedAds;

/** Unity (642), started by UnityInitializer: its banner, interstitial and rewarded video. */
@RunWith(RobolectricTestRunner.class)
public class UnityAdsTest {
    private static LocalServer server;

    @BeforeClass
    public static void serve() throws Exception {
        // Each adIdVals starts with the same first value and is followed by a different name for
        // each zone.
        server = ServedAds.serve("unity", ServedAds.banner(642, "5000001,banner"),
                ServedAds.inters(642, "5000001,video"), ServedAds.video(642, "5000001,rewardedVideo"));
    }

    @AfterClass
    public static void stop() {
        ServedAds.stop(server);
    }

    @Test
    public void bannerInterstitialAndVideoReachTheGame() throws Exception {
        MainGameAct game = GameScreen.start("unity");
        ServedAds.bannerAppears(game, BannerView.class, 642);
        ServedAds.interstitialReachesTheGame(game, 642);
        ServedAds.rewardReachesTheGame(game, 642);
    }
}
