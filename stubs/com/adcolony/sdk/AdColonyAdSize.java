// Stand-in for the AdColony SDK (an ad service): a banner size in dp.
package com.adcolony.sdk;

public class AdColonyAdSize {
    /** The standard banner, 320 x 50 dp. */
    public static final AdColonyAdSize zl = new AdColonyAdSize(320, 50);

    final int width;
    final int height;

    private AdColonyAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
