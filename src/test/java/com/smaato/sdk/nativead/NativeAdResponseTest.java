/*
 * Checks that a NativeAdResponse built from only ad info, assets and a click URL gets empty
 * headers and trackers by default. It also checks that toBuilder round-trips to an equal value and
 * that empty() has an empty click URL.
 */
package com.smaato.sdk.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import com.smaato.sdk.net.Headers;

import java.util.Collections;

import org.junit.Test;

public class NativeAdResponseTest {

    @Test
    public void aResponseIsBuiltWithDefaultsAndCopied() {
        NativeAdResponse response = NativeAdResponse.builder()
                .setAdInfo(AdInfo.create("ad", Collections.emptyList()))
                .setAssets(NativeAdAssets.builder().build())
                .setClickUrl("https://click.test/1")
                .build();
        // assertSame: the default is the shared Headers.empty() instance, not merely an equal one.
        assertSame(Headers.empty(), response.getHeaders());
        assertEquals(Collections.emptyList(), response.getTrackers());

        assertEquals(response, response.toBuilder().build());
        // Clearing the click URL breaks equality, so the click URL takes part in equals.
        assertNotEquals(response, response.toBuilder().setClickUrl(null).build());
        assertEquals("", NativeAdResponse.empty().getClickUrl());
    }
}
