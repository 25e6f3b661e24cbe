package com.ads.adapters;

import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.GameScreen;
import testsupport.LocalServer;
import testsupport.ServedAds;

/** Mintegral (661): started at app start by AdSdkInitializer; its rewarded video rewards the game. */
@RunWith(RobolectricTestRunner.class)
public class MintegralAdsTest {
    private static LocalServer server;

    @BeforeClass
    public static void serve() throws Exception {
        // Only a video zone is served, with three comma-separated values for 661.
        server = ServedAds.serve("mintegral", ServedAds.video(661, "100001,key0001,200001"));
    }

    @AfterClass
    public static void stop() {
        ServedAds.stop(server);
    }

    @Test
    public void startsWithTheAppAndItsVideoRewardsTheGame() throws Exception {
        GameScreen.awaitConfig("mintegral");
        // the shipped config's first 661 platform started the SDK with the app
        assertTrue(MintegralManager.getInstance().isInit());
        // No name is passed; the config is already loaded, so the SDK was started before the game.
        ServedAds.rewardReachesTheGame(GameScreen.start(), 661);
    }
}
