/*
 * Starts the game screen, sends four results through UserGameHelperRoute, runs the looper and
 * checks the calls recorded by the game's engine in order, with their names and JSON arguments.
 * The after-comment result reaches the engine as afterShareApp.
 */
package com.weltaria.route;

import static org.junit.Assert.assertEquals;

import com.weltaria.game.MainGameAct;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class GameResultsTest {

    @Test
    public void resultsSentThroughTheRouteReachTheGameEngine() throws Exception {
        MainGameAct game = Robolectric.buildActivity(MainGameAct.class).setup().get();

        // A video result with flag 3 and the long 1234; the engine call carries the flag with a
        // result of 0.
        UserGameHelperRoute.getInstance().afterVideo(3, 1234L);
        UserGameHelperRoute.getInstance().showInterstitialCloseCallback();
        UserGameHelperRoute.getInstance().afterComment();
        UserGameHelperRoute.getInstance().ranklistQueryRankCallback(0, "[1,2]");
        // Runs the main looper so the posted results reach the engine.
        AppRun.idle(0);

        // Each recorded call is a name followed by its argument string.
        List<String[]> calls = game.getEngine().getCalls();
        // the game screen's ads report the rewarded video's button on their own
        calls.removeIf(call -> call[0].equals("setVideoButtonStatus"));
        // Four calls remain, one per result sent, in the order sent.
        assertEquals(4, calls.size());
        assertEquals("afterVideo", calls.get(0)[0]);
        JSONObject video = new JSONObject(calls.get(0)[1]);
        assertEquals(3, video.getInt("videoFlag"));
        assertEquals(0, video.getInt("result"));
        assertEquals("showInterstitialCloseCallback", calls.get(1)[0]);
        // The interstitial close call carries an empty argument.
        assertEquals("", calls.get(1)[1]);
        // events the Laya bridge handles under its own names (onRateApp, onRanklistQueryRank)
        assertEquals("afterShareApp", calls.get(2)[0]);
        assertEquals("ranklistQueryRankCallback", calls.get(3)[0]);
        // The rank list JSON is passed on as the result string.
        assertEquals("[1,2]", new JSONObject(calls.get(3)[1]).getString("result"));
    }
}
