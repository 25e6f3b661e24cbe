/*
 * Serves platform 726 as the sole entry of an interstitial zone and a video zone. The test starts
 * the game against that config and checks, through the shared ServedAds helpers, that the
 * interstitial and then the rewarded ad report back to the game.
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

/** myTarget (726): its interstitial and rewarded ad reach the game. */
@RunWith(RobolectricTestRunner.class)
public class MyTargetAdsTest {
    private static LocalServer server;

    @BeforeClass
    public static void serve() throws Exception {
        server = ServedAds.serve("mytarget", ServedAds.inters(726, "1,1000001"), ServedAds.video(726, "1,1000002"));
    }

    @AfterClass
    public static void stop() {
        ServedAds.stop(server);
    }

    @Test
    public void interstitialAndRewardedAdReachTheGame() throws Exception {
        MainGameAct game = GameScreen.start("mytarget");
        ServedAds.interstitialReachesTheGame(game, 726);
        ServedAds.rewardReachesTheGame(game, 726);
    }
}
