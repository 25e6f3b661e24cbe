package com.ads.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.weltaria.ad.AdsManager;
import com.weltaria.game.MainGameAct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppRun;
import testsupport.GameScreen;
import testsupport.LocalServer;
import testsupport.ServedAds;

/**
 * A rewarded-video zone served by Pangle alone, from the app's start: the first express load
 * waits 15 s and so misses its timeout; once it has run, the player's next tap loads a video and
 * the one after plays it.
 */
@RunWith(RobolectricTestRunner.class)
public class PangleRewardedVideoTest {
    private static LocalServer configServer;

    @BeforeClass
    public static void serveConfig() throws Exception {
        configServer = ServedAds.serve("pangle-video",
                "{\"adzType\":4,\"adzId\":\"4003\",\"adzCode\":\"VIDEO\",\"reqOutTime\":9,\"skipOutTime\":3,\"videotype\":0,"
                + "\"adPlatDistribConfigs\":[{\"platId\":681,\"adIdVals\":\"5000001,900000003\",\"priority\":1,\"percent\":1}]}");
    }

    @AfterClass
    public static void stopServer() {
        ServedAds.stop(configServer);
    }

    @Test
    public void rewardedVideoPlaysAfterTheFirstLoadsDelay() throws Exception {
        MainGameAct game = GameScreen.start("pangle-video");
        // 21 s passes the first load's 15 s wait; the game must not yet have been told of any
        // video button state.
        AppRun.idle(21000);
        assertTrue(GameScreen.calls(game, "setVideoButtonStatus").isEmpty());

        // the player taps the video button now and then until a video plays
        long end = System.currentTimeMillis() + 20000;
        List<Integer> results = new ArrayList<>();
        while (!results.contains(0)) {
            assertTrue("no video played", System.currentTimeMillis() < end);
            AdsManager.getInstance().showVideo(game, 7);
            AppRun.idle(1000);
            // Real time lets work running off the main looper finish between taps.
            Thread.sleep(300);
            // Rebuilt each pass from every afterVideo call so far, so results holds the whole
            // history.
            results.clear();
            for (String call : GameScreen.calls(game, "afterVideo")) {
                assertEquals(7, new JSONObject(call).getInt("videoFlag"));
                results.add(new JSONObject(call).getInt("result"));
            }
        }
        // At least one tap failed before the play, and the only 0 is the last result.
        assertTrue(results.toString(), results.size() > 1 && results.indexOf(0) == results.size() - 1);
    }
}
