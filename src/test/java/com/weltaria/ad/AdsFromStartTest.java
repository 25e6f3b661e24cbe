/*
 * Starts the game activity with the shipped ad-zone config and checks each ad kind end to end. The
 * banner's AdView sits in a visible container with a nonzero minimum height. An interstitial
 * reports its result before its close, and a rewarded video returns its flag with result 0. A
 * native request returns content views. After a native ad click, the immediate interstitial
 * reports 1 and a later one reports 0.
 */
package com.weltaria.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ads.adapters.NativeAdData;
import com.google.android.gms.ads.AdView;
import com.weltaria.game.MainGameAct;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppRun;
import testsupport.GameScreen;
import testsupport.ServedAds;
import testsupport.Views;

/**
 * The shipped ad-zone config, from the app's start: the game screen's ads as the game's script
 * asks for them.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsFromStartTest {

    @Test
    public void bannerAppearsInItsContainer() {
        MainGameAct game = GameScreen.start();
        AdsManager.getInstance().showBanner(1, false);
        // Polls the whole window, since the banner is added asynchronously.
        AppRun.waitFor(() -> !Views.all(game.getWindow().getDecorView(), AdView.class).isEmpty());
        AdView banner = Views.all(game.getWindow().getDecorView(), AdView.class).get(0);
        assertEquals(View.VISIBLE, ((View) banner.getParent()).getVisibility());
        assertTrue(banner.getMinimumHeight() > 0);
    }

    @Test
    public void interstitialShowsAndItsCloseReachesTheGame() throws Exception {
        MainGameAct game = GameScreen.start();
        GameScreen.showInterstitial(game, "level_end");
        List<String> names = GameScreen.callNames(game);
        int shown = names.indexOf("showInterstitialResultCallback");
        // The result callback must come before the close callback; if close is missing its index
        // is -1, so the check fails too.
        assertTrue(names.toString(), shown >= 0 && shown < names.indexOf("showInterstitialCloseCallback"));
        assertEquals(0, GameScreen.result(game, "showInterstitialResultCallback"));
    }

    @Test
    public void rewardedVideoRewardReachesTheGame() throws Exception {
        MainGameAct game = GameScreen.start();
        JSONObject result = GameScreen.showVideo(game, 7);
        // The flag passed in comes back unchanged in videoFlag.
        assertEquals(7, result.getInt("videoFlag"));
        assertEquals(0, result.getInt("result"));
    }

    @Test
    public void nativeRequestReturnsNativeAdData() {
        GameScreen.start();
        List<NativeAdData> received = ServedAds.nativeAds("NATIVE_BIG");
        // The title view's text must equal the served ad unit string.
        assertNotNull(received.get(0).getContent().get("parent_view"));
        assertEquals("ca-app-pub-0000000000000000/1000000005",
                String.valueOf(((android.widget.TextView) received.get(0).getContent().get("title_view")).getText()));
    }

    @Test
    public void adClickHoldsBackTheNextInterstitialOnly() throws Exception {
        MainGameAct game = GameScreen.start();
        List<NativeAdData> received = ServedAds.nativeAds("NATIVE");
        ((View) received.get(0).getContent().get("active_view")).performClick();

        AdsManager.getInstance().showInterstitialAtOnce("after_click");
        GameScreen.showInterstitial(game, "later");
        // The immediate interstitial after the click reports 1 and the next reports 0, so a click
        // holds back one interstitial.
        assertEquals(List.of(1, 0), GameScreen.results(game, "showInterstitialResultCallback"));
    }
}
