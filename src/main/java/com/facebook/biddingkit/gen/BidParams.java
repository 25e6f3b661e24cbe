package com.facebook.biddingkit.gen;

import com.facebook.biddingkit.result.Bid;

/**
 * A bidder's bid: its price in cents, currency, bidder, placement and the payload the ad network
 * loads the ad from. The bid types name the bidder, the placement and the payload in different
 * ways (the controllers read them as getPlacementId and getPayload): each bid answers one
 * spelling of each and the others hand on to it.
 */
public interface BidParams extends Bid {
    String getCurrency();

    /**
     * Same value as getPrice, in cents.
     */
    default double getCpm() {
        return getPrice();
    }

    @Override
    default String getBidderName() {
        return getBidder();
    }

    default String getBidder() {
        return getName();
    }

    /** The placement (ad unit) the bid is for. */
    default String getPlacementId() {
        // getPlacementId, getPlacementName and getDealId form a loop. Each bid must override one
        // of them.
        return getPlacementName();
    }

    default String getPlacementName() {
        return getDealId();
    }

    default String getDealId() {
        return getPlacementId();
    }

    /** The payload (ad markup) the ad network loads the ad from. */
    default String getPayload() {
        // getPayload, getTjData and getMarkup form a loop. Each bid must override one of them.
        return getTjData();
    }

    default String getTjData() {
        return getMarkup();
    }

    default String getMarkup() {
        return getPayload();
    }
}
