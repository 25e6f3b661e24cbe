package com.facebook.biddingkit.gen;

/** The auction type of a bid request (OpenRTB "at"). */
public enum FBAdBidAuctionType {
    /**
     * In OpenRTB, 1 is first price and 2 is second price.
     */
    FIRST_PRICE(1);

    private final int value;

    FBAdBidAuctionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
