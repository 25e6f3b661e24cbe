/*
 * Opens the feedback page over the game, then sends the after-comment result and checks that the
 * game, no longer in front, still receives it as one afterShareApp call.
 */
package com.weltaria.game.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tallara.feedback.v2.FeedBackActNew;
import com.tallara.feedback.v2.FeedbackHelper;
import com.weltaria.game.MainGameAct;
import com.weltaria.game.UserGameHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppRun;
import testsupport.GameScreen;

@RunWith(RobolectricTestRunner.class)
public class ResultsWithPageInFrontTest {

    @Test
    public void resultReachesTheGameWhileTheFeedbackPageIsInFront() {
        MainGameAct game = Robolectric.buildActivity(MainGameAct.class).setup().get();
        FeedbackHelper.showFeedback(game);
        // The feedback page must really be the next activity, so the game is behind it when the
        // result arrives.
        assertTrue(AppRun.next().get() instanceof FeedBackActNew);

        UserGameHelper.afterComment();
        // Runs the posted work so the result reaches the game.
        AppRun.idle(0);
        assertEquals(1, GameScreen.calls(game, "afterShareApp").size());
    }
}
