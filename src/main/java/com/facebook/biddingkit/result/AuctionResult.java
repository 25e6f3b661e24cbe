package com.facebook.biddingkit.result;

import java.util.ArrayList;
import java.util.List;

/** The entries of an auction, highest price first (among equal prices, the first added first). */
public class AuctionResult {
    private final List<Bid> bids = new ArrayList<>();

    public synchronized void addBid(Bid bid) {
        int at = 0;
        // The >= puts a new bid after every bid of equal price. Prices 5, 3, 3 plus a new 3 put it
        // at index 3.
        while (at < bids.size() && bids.get(at).getPrice() >= bid.getPrice()) {
            at++;
        }
        bids.add(at, bid);
    }

    /**
     * Returns a copy, so a caller can iterate while other threads add bids.
     */
    public synchronized Iterable<Bid> getBids() {
        return new ArrayList<>(bids);
    }

    public synchronized AuctionResult copy() {
        AuctionResult copy = new AuctionResult();
        copy.bids.addAll(bids);
        return copy;
    }
}
