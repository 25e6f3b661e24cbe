/*
 * Shows a MAX banner in a game started with a Japanese locale, clicks it, then asks for two
 * interstitials: one at once from AdsManager and one later from the game screen. Both report to
 * the game's showInterstitialResultCallback. The expected 1 then 0 show that only the first
 * request after the click is held back.
 */
package com.jh.ads;

import static org.junit.Assert.assertEquals;

import com.applovin.mediation.ads.MaxAdView;
import com.weltaria.ad.AdsManager;
import com.weltaria.game.MainGameAct;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.AppRun;
import testsupport.GameScreen;
import testsupport.Views;

/**
 * A click on a MAX ad holds back the game's next interstitial (UserApp.setAllowShowInter), and
 * only that one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja-rJP")
public class MaxClickTest {

    @Test
    public void maxClickHoldsBackTheNextInterstitial() throws Exception {
        MainGameAct game = GameScreen.start();
        AdsManager.getInstance().showBanner(1, false);
        AppRun.waitFor(() -> Views.all(game.getWindow().getDecorView(), MaxAdView.class).stream().anyMatch(MaxAdView::isShown));
        MaxAdView banner = Views.all(game.getWindow().getDecorView(), MaxAdView.class).get(0);
        banner.performClick();

        AdsManager.getInstance().showInterstitialAtOnce("after_click");
        // Gives the held-back request a second to report before the next one is made.
        AppRun.idle(1000);
        GameScreen.showInterstitial(game, "later");
        assertEquals(List.of(1, 0), GameScreen.results(game, "showInterstitialResultCallback"));
    }
}
