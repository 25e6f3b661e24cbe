package com.google.ads.mediation.sample.customevent.adapter;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.CustomEventRun;

/**
 * The AdMob custom event that shows a Pangle feed ad as an interstitial, as Google's SDK drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdmobFeedInterstitialAdapterTest {

    @Test
    public void customEventShowsItsAdAndReportsClosed() {
        // CustomEventRun drives load, show and close as Google's SDK would, and returns the
        // callbacks in the order they came.
        List<String> events = CustomEventRun.loadShowAndClose(new AdmobFeedInterstitialAdapter(), "5000001,900000009");
        // Exactly these three, in this order: any extra callback fails the test.
        assertEquals(List.of("loaded", "opened", "closed"), events);
    }
}
