package com.facebook.biddingkit.gen;

import com.facebook.biddingkit.result.Bid;

/**
 * A bidder's bid: its price in cents, currency, bidder, placement and the payload the ad network
 * loads the ad from. The bid types name the bidder, the placement and the payload in different
 * ways (and the controllers read placement and payload as CVUej and uA): each bid answers one
 * spelling of each and the others hand on to it.
 */
public interface BidParams extends Bid {
    String getCurrency();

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
    default String CVUej() {
        return getPlacementId();
    }

    default String getPlacementId() {
        return getPlacementName();
    }

    default String getPlacementName() {
        return getDealId();
    }

    default String getDealId() {
        return CVUej();
    }

    /** The payload (ad markup) the ad network loads the ad from. */
    default String uA() {
        return getPayload();
    }

    default String getPayload() {
        return getTjData();
    }

    default String getTjData() {
        return getMarkup();
    }

    default String getMarkup() {
        return uA();
    }
}
