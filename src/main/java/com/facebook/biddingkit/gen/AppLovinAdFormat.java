package com.facebook.biddingkit.gen;

/**
 * The ad formats AppLovin bids for: the impression's format block(s) and their size in dp, which
 * for full-screen formats follows the screen's orientation.
 */
public enum AppLovinAdFormat {
    BANNER(0, "banner", "", 320, 50, ""),
    /**
     * The interstitial carries two format blocks, banner and video.
     */
    INTERSTITIAL(1, "banner", "video", 320, 480, ""),
    REWARDED_VIDEO(1, "video", "", 320, 480, "rewarded");

    private final int instl;
    private final String formatLabel;
    private final String secondFormatLabel;
    private final int width;
    private final int height;
    private final String rewarded;

    AppLovinAdFormat(int instl, String formatLabel, String secondFormatLabel, int width, int height, String rewarded) {
        this.instl = instl;
        this.formatLabel = formatLabel;
        this.secondFormatLabel = secondFormatLabel;
        this.width = width;
        this.height = height;
        this.rewarded = rewarded;
    }

    public int getInstl() {
        return instl;
    }

    public String getFormatLabel() {
        return formatLabel;
    }

    /** A second format block of the impression; "" for none. */
    public String getSecondFormatLabelLabel() {
        return secondFormatLabel;
    }

    public int getWidth(boolean landscape) {
        // Only full-screen formats (instl 1) swap in landscape. For example, an interstitial
        // becomes 480x320, while a banner stays 320x50.
        return landscape && instl == 1 ? height : width;
    }

    public int getHeight(boolean landscape) {
        return landscape && instl == 1 ? width : height;
    }

    /** The format block's type for a rewarded ad; "" for the others. */
    public String getRewarded() {
        return rewarded;
    }
}
