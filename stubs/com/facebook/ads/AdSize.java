// Stand-in for the Audience Network SDK (an ad service): a banner height in dp (the width is the
// container's).
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(50);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
