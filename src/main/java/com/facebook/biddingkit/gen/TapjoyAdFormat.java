package com.facebook.biddingkit.gen;

/** The ad formats Tapjoy bids for: full-screen videos, rewarded or skippable. */
public enum TapjoyAdFormat {
    INTERSTITIAL(false), REWARDED_VIDEO(true);

    private final boolean rewarded;

    TapjoyAdFormat(boolean rewarded) {
        this.rewarded = rewarded;
    }

    /** The impression's key for the format's block. */
    public String getFormatLabel() {
        // Both formats use the video block.
        return "video";
    }

    public boolean isRewarded() {
        return rewarded;
    }

    /** A rewarded video plays to its end; an interstitial may be skipped. */
    public boolean isSkippable() {
        // Always the opposite of isRewarded.
        return !rewarded;
    }
}
