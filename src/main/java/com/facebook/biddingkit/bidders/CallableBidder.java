package com.facebook.biddingkit.bidders;

import com.facebook.biddingkit.gen.BidParams;
import com.facebook.biddingkit.result.AuctionResult;
import com.facebook.biddingkit.result.Bid;

import org.json.JSONObject;

/**
 * A bidder that is asked for its bid (local auction) or for the payload a bidding server asks on
 * its behalf (remote auction), and then told the outcome. Each slot is spelled in several ways
 * across the bidders: each bidder answers one spelling and the others hand on to it.
 */
public interface CallableBidder extends Bidder {
    /** Asks for a bid for this auction; null when there is none. Blocks: call off the main thread. */
    default BidParams requestBid(String auctionId) {
        return bid(auctionId);
    }

    /**
     * Forms a loop with requestBid; each bidder must override one of them.
     */
    default BidParams bid(String auctionId) {
        return requestBid(auctionId);
    }

    /** The bid request this bidder would send for this auction. */
    default JSONObject getPayload(String auctionId) {
        return getBidderPayload(auctionId);
    }

    default JSONObject getBidderPayload(String auctionId) {
        return buildPayload(auctionId);
    }

    /**
     * getPayload, getBidderPayload and buildPayload form a loop. Overriding any one of them ends
     * it.
     */
    default JSONObject buildPayload(String auctionId) {
        return getPayload(auctionId);
    }

    /** The display winner of the auction (this bidder's bid or another's). */
    void notifyDisplayWinner(String placementId, Bid winner, String auctionId);

    /** The result of the auction. */
    default void notifyAuctionResult(String placementId, AuctionResult result, String auctionId) {
        // Forms a loop with notifyLoss; each bidder must override one of them.
        notifyLoss(placementId, result, auctionId);
    }

    default void notifyLoss(String placementId, AuctionResult result, String auctionId) {
        notifyAuctionResult(placementId, result, auctionId);
    }
}
