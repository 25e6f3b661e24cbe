package com.facebook.biddingkit.gen;

/** The ad formats of Audience Network's bid controllers. */
public enum FacebookAdBidFormat {
    /**
     * Names only, with no sizes or OpenRTB values, unlike the other format enums.
     */
    BANNER_HEIGHT_50, INTERSTITIAL, REWARDED_VIDEO
}
