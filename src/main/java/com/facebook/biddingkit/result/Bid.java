package com.facebook.biddingkit.result;

/** One entry of an auction's result: who bid, and the price in cents. */
public interface Bid {
    /** The price in cents. */
    double getPrice();

    /**
     * Same value as getPrice, which is already in cents.
     */
    default double getPriceCents() {
        return getPrice();
    }

    String getBidderName();

    /**
     * Same as getBidderName.
     */
    default String getName() {
        return getBidderName();
    }
}
