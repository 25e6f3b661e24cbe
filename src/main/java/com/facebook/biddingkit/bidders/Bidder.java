package com.facebook.biddingkit.bidders;

/**
 * One party of an auction. Its name is asked for under two spellings; each bidder answers one of
 * them and the other hands on to it.
 */
public interface Bidder {
    /**
     * Implementations must override one of the two; with neither, each calls the other without
     * end.
     */
    default String getBidderName() {
        return getName();
    }

    default String getName() {
        return getBidderName();
    }
}
