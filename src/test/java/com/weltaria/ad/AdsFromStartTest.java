package com.weltaria.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.ads.adapters.NativeAdData;
import com.google.android.gms.ads.AdView;
import com.jh.listener.NativeAdLoadListener;
import com.weltaria.game.MainGameAct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppRun;

/**
 * The shipped ad-zone config, from the app's start: the game screen's ads as the game's script
 * asks for them.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsFromStartTest {

    private static MainGameAct startGame() {
        MainGameAct game = Robolectric.buildActivity(MainGameAct.class).setup().get();
        AppRun.idle(1000);
        return game;
    }

    private static AdView findAdView(View view) {
        if (view instanceof AdView) {
            return (AdView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdView found = findAdView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void bannerAppearsInItsContainer() {
        MainGameAct game = startGame();
        AdsManager.getInstance().showBanner(1, false);
        AppRun.waitFor(() -> findAdView(game.getWindow().getDecorView()) != null);
        AdView banner = findAdView(game.getWindow().getDecorView());
        assertEquals(View.VISIBLE, ((View) banner.getParent()).getVisibility());
        assertTrue(banner.getMinimumHeight() > 0);
    }

    @Test
    public void interstitialShowsAndItsCloseReachesTheGame() throws Exception {
        MainGameAct game = startGame();
        AdsManager.getInstance().showInterstitialAtOnce("level_end");
        AppRun.waitFor(() -> game.getEngine().getCalls().stream().anyMatch(c -> c[0].equals("showInterstitialCloseCallback")));
        List<String> names = new ArrayList<>();
        for (String[] call : game.getEngine().getCalls()) {
            names.add(call[0]);
        }
        int shown = names.indexOf("showInterstitialResultCallback");
        assertTrue(names.toString(), shown >= 0 && shown < names.indexOf("showInterstitialCloseCallback"));
        assertEquals(0, new JSONObject(game.getEngine().getCalls().get(shown)[1]).getInt("result"));
    }

    @Test
    public void rewardedVideoRewardReachesTheGame() throws Exception {
        MainGameAct game = startGame();
        AdsManager.getInstance().showVideo(game, 7);
        AppRun.waitFor(() -> game.getEngine().getCalls().stream().anyMatch(c -> c[0].equals("afterVideo")));
        String[] call = game.getEngine().getCalls().stream().filter(c -> c[0].equals("afterVideo")).findFirst().get();
        JSONObject result = new JSONObject(call[1]);
        assertEquals(7, result.getInt("videoFlag"));
        assertEquals(0, result.getInt("result"));
    }

    @Test
    public void nativeRequestReturnsNativeAdData() {
        startGame();
        List<NativeAdData> received = new ArrayList<>();
        AdsManager.getInstance().requestNativeAds("NATIVE_BIG", 1, new NativeAdLoadListener() {
            @Override
            public void onReceiveNativeAdSuccess(List<NativeAdData> dataList) {
                received.addAll(dataList);
            }

            @Override
            public void onReceiveNativeAdFailed(String errorMsg) {
            }
        });
        AppRun.waitFor(() -> !received.isEmpty());
        assertNotNull(received.get(0).getContent().get("parent_view"));
        assertEquals("ca-app-pub-0000000000000000/1000000005",
                String.valueOf(((android.widget.TextView) received.get(0).getContent().get("title_view")).getText()));
    }

    @Test
    public void adClickHoldsBackTheNextInterstitialOnly() throws Exception {
        MainGameAct game = startGame();
        List<NativeAdData> received = new ArrayList<>();
        AdsManager.getInstance().requestNativeAds("NATIVE", 1, new NativeAdLoadListener() {
            @Override
            public void onReceiveNativeAdSuccess(List<NativeAdData> dataList) {
                received.addAll(dataList);
            }

            @Override
            public void onReceiveNativeAdFailed(String errorMsg) {
            }
        });
        AppRun.waitFor(() -> !received.isEmpty());
        ((View) received.get(0).getContent().get("active_view")).performClick();

        AdsManager.getInstance().showInterstitialAtOnce("after_click");
        AdsManager.getInstance().showInterstitialAtOnce("later");
        AppRun.waitFor(() -> game.getEngine().getCalls().stream().anyMatch(c -> c[0].equals("showInterstitialCloseCallback")));
        List<Integer> results = new ArrayList<>();
        for (String[] call : game.getEngine().getCalls()) {
            if (call[0].equals("showInterstitialResultCallback")) {
                results.add(new JSONObject(call[1]).getInt("result"));
            }
        }
        assertEquals(List.of(1, 0), results);
    }
}
