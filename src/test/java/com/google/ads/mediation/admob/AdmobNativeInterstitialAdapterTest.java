package com.google.ads.mediation.admob;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.CustomEventRun;

/**
 * The AdMob custom event that shows an AdMob native ad as an interstitial, as Google's SDK drives
 * it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdmobNativeInterstitialAdapterTest {

    @Test
    public void customEventShowsItsAdAndReportsClosed() {
        // CustomEventRun drives load, show and close as Google's SDK would, and returns the
        // callbacks in the order they came.
        List<String> events = CustomEventRun.loadShowAndClose(new AdmobNativeInterstitialAdapter(), "ca-app-pub-1/9");
        // Any click or failure callback would make the list differ.
        assertEquals(List.of("loaded", "opened", "closed"), events);
    }
}
