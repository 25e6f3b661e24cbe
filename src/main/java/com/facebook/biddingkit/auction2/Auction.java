/*
 * Runs a single auction, either locally across the bidders collected by the Builder or on a remote
 * bidding server, and then reports the winning display bid. The constructor fixes an auction ID
 * and reads the config. Each start method works on ExecutorHolder.executor, adds the resulting
 * bids to a copy of the passed-in result and hands that to the listener. Only one start call is
 * allowed per instance. A later submitBid sends the winner to the server if a remote request was
 * built, otherwise to the local bidders.
 */
package com.facebook.biddingkit.auction2;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.bidders.CallableBidder;
import com.facebook.biddingkit.settings.AuctionSettings;
import com.facebook.biddingkit.facebook.bidder.FacebookBidder;
import com.facebook.biddingkit.gen.BidParams;
import com.facebook.biddingkit.logging.Logger;
import com.facebook.biddingkit.remote.RemoteAuctionRequest;
import com.facebook.biddingkit.remote.RemoteBid;
import com.facebook.biddingkit.result.AuctionResult;
import com.facebook.biddingkit.result.Bid;
import com.facebook.biddingkit.utils.ExecutorHolder;
import com.facebook.biddingkit.utils.IdGenerator;

import java.util.LinkedList;
import java.util.List;

public class Auction {
  /**
   * Built once per auction from the current AuctionSettings config string, and building it can
   * also change the shared timeout (see AuctionConfig).
   */
  private final AuctionConfig config;
  /**
   * Generated per instance and passed to every bidder call, log entry and remote request, so a run
   * and its later submitBid share one ID.
   */
  private final String auctionId;
  private String placementId;
  @Nullable
  private RemoteAuctionRequest remoteRequest;
  /**
   * This is the Builder's own list, and AuctionRunner shuffles it in place, so after a local
   * auction its order is no longer the order bidders were added.
   */
  private List<Bidder> bidders;
  /**
   * Guards both start methods so that an instance runs at most one auction.
   */
  private boolean started = false;

  private Auction(List<Bidder> bidders, String placementId) {
    this.bidders = bidders;
    this.auctionId = IdGenerator.generate();
    this.placementId = placementId;
    config = new AuctionConfig(
            AuctionSettings.getConfig());
  }

  /**
   * Starts a local auction
   * <p>
   * IMPORTANT: For consecutive auction, the <code>Auction</code> instance should not be reused. Create a new instance of <code>Auction</code>
   * for each new auction (even if the auction has the exact same bidders and slot id)
   *
   * @param auctionResult The result will be a combination of this result and the bids of all bidders.
   * @param listener      Listener to be notified upon completion of the auction (could be a successful or a failed auction.)
   */
  public void startAuction(final AuctionResult auctionResult, final AuctionListener listener) {
    if (started) {
      IllegalStateException exception = new IllegalStateException("You should not call startAuction more than once on a " +
              "given instance. Create a new instance of Auction and run startAuction.");
      Logger.logError("Auction", "Failed to get AdvertisingIdClient: ", exception);
      throw exception;
    }
    Logger.log("Auction", "Auction started. Auction ID: " + auctionId);
    // The work runs on the executor, so startAuction returns at once and the listener is called
    // from an executor thread, not the caller's thread.
    ExecutorHolder.executor.execute(new Runnable() {
      @Override
      public void run() {
        long timeStampAuctionStarted = System.currentTimeMillis();
        // Bids are added to the object returned by copy(), not to the passed-in auctionResult.
        final AuctionResult result = auctionResult.copy();

        // Blocks this executor thread until every bidder answers or the configured timeout passes,
        // plus a short grace period per late bidder.
        List<BidParams> auctionResults = AuctionRunner.runAuction(auctionId, bidders, config);
        for (BidParams bid : auctionResults) {
          result.addBid(bid);
        }

        Logger.log("Auction", "Auction finished after " + (System.currentTimeMillis() - timeStampAuctionStarted) + "");
        // Bidder notification is queued as its own task, and the listener call below does not wait
        // for it, so the listener may run before the bidders hear the result.
        ExecutorHolder.executor.execute(new Runnable() {
          @Override
          public void run() {
            boolean foundFbBidder = false;
            for (Bidder bidder : bidders) {
              if (bidder instanceof CallableBidder) {
                ((CallableBidder) bidder).notifyAuctionResult(placementId, result, auctionId);
              }

              if (bidder instanceof FacebookBidder) {
                foundFbBidder = true;
              }
            }

            // When no FacebookBidder took part, the result is still submitted to the
            // FacebookBidder instance for this auction ID.
            if (!foundFbBidder) {
              FacebookBidder.getInstance(auctionId).submit(placementId, result);
            }
          }
        });

        listener.onAuctionCompleted(result);
      }
    });
    started = true;
  }

  /**
   * Starts a remote auction on the bidding server at the given base URL.
   */
  public void startRemoteAuction(String baseUrl, final AuctionResult auctionResult, final AuctionListener listener) {
    // Rejects a null or empty URL before started is checked or set, so a call with a bad URL
    // leaves the instance able to start later.
    if (TextUtils.isEmpty(baseUrl)) {
      IllegalArgumentException ex = new IllegalArgumentException("For running auction remotely, you have to supply the base URL of your bidding server that runs the auction");
      Logger.logError("Auction", "Failed to start remote auction: ", ex);
      throw ex;
    }
    if (started) {
      IllegalStateException ex =
              new IllegalStateException("You should not call startAuction or startRemoteAuction more than once on a given " +
                      "instance. Create a new instance of Auction and run startRemoteAuction.");
      Logger.logError("Auction", "Multiple attempts to starting auction: ", ex);
      throw ex;
    }
    // Marked as started before the request is built, so any later start call is rejected even if
    // this auction fails in the background.
    started = true;
    Logger.log("Auction", "Remote auction started. Auction ID: " + auctionId);
    // Keeping the request in remoteRequest switches submitBid to the server path for this
    // instance.
    final RemoteAuctionRequest request = (remoteRequest =
            (RemoteAuctionRequest) (new RemoteAuctionRequest.RemoteAuctionRequestBuilder())
                    .setBaseUrl(baseUrl)
                    .setBidders(bidders).build());
    ExecutorHolder.executor.execute(new Runnable() { // request a remote auction
      @Override
      public void run() {
        long timeStampAuctionStarted = System.currentTimeMillis();
        List<RemoteBid> remoteBids = RemoteAuctionRunner.runRemoteAuction(auctionId, request, config);

        AuctionResult result = auctionResult.copy();
        // This is only a warning: when the server's first bid has type priorityInList and the
        // passed-in result already holds bids, the remote bids are still appended.
        if (!remoteBids.isEmpty()
                && remoteBids.get(0).getBidType().equals("priorityInList")
                && auctionResult.getBids().iterator().hasNext()) {
          Logger.logError("Auction", "Got non-empty waterfall and bids with "
                  + "priorityInList" + " instead of a monetary value." +
                  " Inserting them into the waterfall might cause issues.");

        }

        for (RemoteBid bid : remoteBids) {
          result.addBid(bid);
        }
        Logger.log("Auction", "Auction finished after "
                + (System.currentTimeMillis() - timeStampAuctionStarted) + "");
        listener.onAuctionCompleted(result);
      }
    });
  }

  /**
   * Submits the bid to the bidders, or to the bidding server for a remote auction
   *
   * @param bid To be submitted for with auction ID
   */
  public void submitBid(final Bid bid) {
    // Runs on the executor so the caller never blocks, and remoteRequest is read there, so a
    // submitBid made before any start takes the local path.
    ExecutorHolder.executor.execute(new Runnable() {
      @Override
      public void run() {
        if (remoteRequest == null) {
          notifyBidders(bid);
        } else {
          sendRemoteBid(bid);
        }
      }
    });
  }

  /**
   * Tells each CallableBidder which bid won the display and then, as startAuction does, submits
   * the bid to the FacebookBidder instance when none is in the list.
   */
  private void notifyBidders(Bid bid) {
    boolean foundFbBidder = false;
    for (Bidder bidder : bidders) {
      if (bidder instanceof CallableBidder) {
        ((CallableBidder) bidder).notifyDisplayWinner(placementId, bid, auctionId);
      }
      if (bidder instanceof FacebookBidder) {
        foundFbBidder = true;
      }
    }

    if (!foundFbBidder) {
      FacebookBidder.getInstance(auctionId).submit(placementId, bid);
    }
  }


  private void sendRemoteBid(Bid bid) {
    remoteRequest.notifyDisplayWinner(placementId, bid, auctionId);
  }

  /**
   * Builder class for Auction
   */
  public static class Builder {
    /**
     * This list is passed by reference to the Auction built from it, so bidders added after
     * build() also reach that Auction.
     */
    private List<Bidder> bidders = new LinkedList<>();
    /**
     * Stays empty unless setPlacementId is called, and it is forwarded unchecked to the bidders
     * and to the remote request.
     */
    private String placementId = "";

    /**
     * Null bidders are dropped, so callers can pass optional bidders without checking them first.
     */
    public Builder addBidder(@Nullable Bidder bidder) {
      if (bidder != null) {
        bidders.add(bidder);
      }
      return this;
    }

    public Builder setPlacementId(String placementId) {
      this.placementId = placementId;
      return this;
    }

    public Auction build() {
      return new Auction(bidders, placementId);
    }
  }


}
