package com.facebook.biddingkit.auction2;

import com.facebook.biddingkit.result.AuctionResult;

/**
 * Will be notified upon auction completion. (Could be successful or unsuccessful.)
 */
public interface AuctionListener {
  /**
   * @param result Result of the auction
   */
  void onAuctionCompleted(AuctionResult result);
}
