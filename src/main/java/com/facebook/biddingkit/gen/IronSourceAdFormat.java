package com.facebook.biddingkit.gen;

/** The ad formats IronSource bids for; both are full-screen (OpenRTB "instl" 1). */
public enum IronSourceAdFormat {
    INTERSTITIAL, REWARDED_VIDEO;

    /**
     * The same value for both constants.
     */
    public int getInstl() {
        return 1;
    }
}
