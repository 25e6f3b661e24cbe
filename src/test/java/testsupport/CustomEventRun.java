/*
 * Loads an interstitial custom event into a bare Robolectric activity and records each listener
 * callback as a string ("loaded", "failed <code>", "opened", "clicked", "closed"). One second of
 * looper time follows the request and another follows showInterstitial, so that callbacks posted
 * to the main looper can run. It then takes the content view's newest child as the ad's overlay,
 * has Views check that it fills the content and tap its close button, and requires that the tap
 * detached the overlay.
 */
package testsupport;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * Plays Google's SDK for an interstitial custom event: loads it on a screen, shows it, checks that
 * it covers the screen and taps its close button; returns what the custom event reported.
 */
public class CustomEventRun {

    public static List<String> loadShowAndClose(CustomEventInterstitial customEvent, String serverParameter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        // Each callback appends one entry, so the list keeps the order in which the reports
        // arrived.
        customEvent.requestInterstitialAd(activity, new CustomEventInterstitialListener() {
            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                events.add("failed " + errorCode);
            }

            @Override
            public void onAdOpened() {
                events.add("opened");
            }

            @Override
            public void onAdClicked() {
                events.add("clicked");
            }

            @Override
            public void onAdClosed() {
                events.add("closed");
            }
        }, serverParameter, new MediationAdRequest() {
        }, null);
        AppRun.idle(1000);
        customEvent.showInterstitial();
        AppRun.idle(1000);

        ViewGroup content = activity.findViewById(android.R.id.content);
        // Assumes the ad added its overlay as the content view's last child.
        View overlay = content.getChildAt(content.getChildCount() - 1);
        Views.tapCloseOfOverlay(content, overlay);
        assertEquals(null, overlay.getParent());
        return events;
    }
}
