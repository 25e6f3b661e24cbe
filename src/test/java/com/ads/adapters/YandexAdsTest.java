/*
 * Serves Yandex (844) as the only entry of an interstitial zone and a video zone. The test starts
 * the game against that config and checks that its interstitial and then its rewarded ad report
 * back to the game.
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

/** Yandex (844): its interstitial and rewarded ad reach the game. */
@RunWith(RobolectricTestRunner.class)
public class YandexAdsTest {
    private static LocalServer server;

    @BeforeClass
    public static void serve() throws Exception {
        // Both adIdVals share yandex01 before the comma and differ after it.
        server = ServedAds.serve("yandex", ServedAds.inters(844, "yandex01,R-M-01-1"), ServedAds.video(844, "yandex01,R-M-01-2"));
    }

    @AfterClass
    public static void stop() {
        ServedAds.stop(server);
    }

    @Test
    public void interstitialAndRewardedAdReachTheGame() throws Exception {
        MainGameAct game = GameScreen.start("yandex");
        ServedAds.interstitialReachesTheGame(game, 844);
        ServedAds.rewardReachesTheGame(game, 844);
    }
}
