/*
 * Drives a MAX interstitial adapter the way MAX would, then checks what the player sees. The
 * adapter class is found by name in this package and built with the game's AppLovinSdk. It is then
 * initialized, loaded and shown with one Parameters object, while the init callback and the
 * listener write into one ordered events list. Once shown, the NativeAdView found in the game
 * window must sit in a parent that fills the height and must hold a text equal to SLOT. Clicking
 * the adapter's close image must then report hidden and take the view out of the window.
 */
package com.applovin.mediation.adapters.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.MaxInterstitialAdapter;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.weltaria.game.MainGameAct;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.AppRun;
import testsupport.GameScreen;
import testsupport.Views;

/**
 * The MAX custom network that shows an AdMob native ad as an interstitial. The test plays MAX:
 * it creates the adapter by the class name, loads and shows it, and listens.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomEventAdmobNativeInterstitialTest {
    /**
     * Passed as the AdMob placement id, and also expected back as the text of one of the shown
     * ad's TextViews.
     */
    private static final String SLOT = "ca-app-pub-0000000000000000/3000000002";

    /** What MAX hands the adapter: no server parameters, the AdMob slot, no bid. */
    static class Parameters implements MaxAdapterInitializationParameters, MaxAdapterResponseParameters {
        @Override
        public Bundle getServerParameters() {
            return new Bundle();
        }

        @Override
        public String getThirdPartyAdPlacementId() {
            return SLOT;
        }

        @Override
        public String getBidResponse() {
            return "";
        }
    }

    @Test
    public void nativeAdShowsFullScreenAndItsCloseIsReported() throws Exception {
        MainGameAct game = GameScreen.start();
        // Shared by the init callback, which adds the status name, and the listener, so the final
        // assertion checks the order across both.
        List<String> events = new ArrayList<>();
        MaxInterstitialAdapterListener listener = new MaxInterstitialAdapterListener() {
            public void onInterstitialAdLoaded() { events.add("loaded"); }
            public void onInterstitialAdLoadFailed(MaxAdapterError error) { events.add("failed"); }
            public void onInterstitialAdDisplayed() { events.add("displayed"); }
            public void onInterstitialAdDisplayFailed(MaxAdapterError error) { events.add("displayFailed"); }
            public void onInterstitialAdClicked() { events.add("clicked"); }
            public void onInterstitialAdHidden() { events.add("hidden"); }
        };
        Parameters parameters = new Parameters();
        // The adapter is loaded by class name and needs a constructor taking AppLovinSdk; if
        // either is missing, the reflective call throws and the test fails before any ad work.
        MaxInterstitialAdapter adapter = (MaxInterstitialAdapter) Class.forName(getClass().getPackage().getName()
                + ".CustomEventAdmobNativeInterstitial3Adapter").getConstructor(AppLovinSdk.class).newInstance(AppLovinSdk.getInstance(game));
        adapter.initialize(parameters, game, (status, message) -> events.add(status.name()));
        adapter.loadInterstitialAd(parameters, game, listener);
        // Show is called only after the loaded callback has arrived.
        AppRun.waitFor(() -> events.contains("loaded"));

        adapter.showInterstitialAd(parameters, game, listener);
        // Gives the show time to attach its views; get(0) throws if no NativeAdView was added.
        AppRun.idle(100);
        NativeAdView shown = Views.all(game.getWindow().getDecorView(), NativeAdView.class).get(0);
        ViewGroup root = (ViewGroup) shown.getParent();
        // A MATCH_PARENT height on the ad's parent is what makes the native ad cover the screen
        // like an interstitial.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, root.getLayoutParams().height);
        assertTrue(Views.all(shown, TextView.class).stream().anyMatch(t -> SLOT.contentEquals(t.getText())));

        ((CustomEventAdmobNativeInterstitialBaseAdapter) adapter).closeImg.performClick();
        // The exact list rules out any failure or click callback, and the close-image click is
        // what yields hidden.
        assertEquals(List.of("INITIALIZED_SUCCESS", "loaded", "displayed", "hidden"), events);
        // Closing also removes every NativeAdView from the window.
        assertTrue(Views.all(game.getWindow().getDecorView(), NativeAdView.class).isEmpty());
    }
}
