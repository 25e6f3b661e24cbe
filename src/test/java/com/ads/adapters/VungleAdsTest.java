/*
 * Serves Vungle (111) as the only entry of an interstitial zone and a video zone whose ids share
 * their first value. The test starts the game and checks the interstitial first and the rewarded
 * video second through the shared ServedAds helpers.
 */
package com.ads.adapters;

import com.weltaria.game.MainGameAct;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.GameScreen;
import testsupport.LocalServer;
import testsupport.ServedAds;

/** Vungle (111): both zones wait for the one SDK start (VungleSdkManager), then reach the game. */
@RunWith(RobolectricTestRunner.class)
public class VungleAdsTest {
    private static LocalServer server;

    @BeforeClass
    public static void serve() throws Exception {
        // Both adIdVals start with vungle01; only the part after the comma differs.
        server = ServedAds.serve("vungle", ServedAds.inters(111, "vungle01,INTERSTITIAL-01"),
                ServedAds.video(111, "vungle01,REWARDED-01"));
    }

    @AfterClass
    public static void stop() {
        ServedAds.stop(server);
    }

    @Test
    public void interstitialAndRewardedVideoReachTheGame() throws Exception {
        MainGameAct game = GameScreen.start("vungle");
        ServedAds.interstitialReachesTheGame(game, 111);
        ServedAds.rewardReachesTheGame(game, 111);
    }
}
