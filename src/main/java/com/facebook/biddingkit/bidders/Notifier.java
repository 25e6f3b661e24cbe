package com.facebook.biddingkit.bidders;

import com.facebook.biddingkit.result.AuctionResult;
import com.facebook.biddingkit.result.Bid;

/**
 * Sends a bidder's notices for one auction: the display winner, and the auction's result. Each
 * notifier answers one spelling of each; the other hands on to it.
 */
public interface Notifier {
    /**
     * Forms a loop with notifyWinner; each notifier must override one of them.
     */
    default void notifyDisplayWinner(String placementId, Bid winner) {
        notifyWinner(placementId, winner);
    }

    default void notifyWinner(String placementId, Bid winner) {
        notifyDisplayWinner(placementId, winner);
    }

    /**
     * Forms a loop with notifyLoss; each notifier must override one of them.
     */
    default void notifyAuctionResult(String placementId, AuctionResult result) {
        notifyLoss(placementId, result);
    }

    default void notifyLoss(String placementId, AuctionResult result) {
        notifyAuctionResult(placementId, result);
    }
}
