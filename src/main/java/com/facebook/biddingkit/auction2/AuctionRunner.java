/*
 * Runs a local auction in two phases. First, each bidder's bid request is submitted to the shared
 * thread pool, and the caller waits on a latch bounded by the configured timeout. Then every
 * future gets a brief final chance to finish, and each bidder's success, empty bid, timeout or
 * exception is recorded in one AuctionLog, which is flushed at the end. The log helpers are
 * protected static so that RemoteAuctionRunner records remote outcomes through the same calls. The
 * caller's thread is blocked for the whole run.
 */
package com.facebook.biddingkit.auction2;

import android.annotation.SuppressLint;
import android.util.Pair;

import androidx.annotation.WorkerThread;

import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.bidders.CallableBidder;
import com.facebook.biddingkit.gen.BidParams;
import com.facebook.biddingkit.logging.AuctionLog;
import com.facebook.biddingkit.logging.Logger;
import com.facebook.biddingkit.utils.ExecutorHolder;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class AuctionRunner {
  /**
   * Runs the auction. This functions should only be called by a background thread.
   *
   * @param bidders list of bidders
   * @param config  Auction configuration
   * @return the bids that were received
   */
  protected static List<BidParams> runAuction(final String auctionId, List<Bidder> bidders, AuctionConfig config) {
    // Shuffles the caller's list in place, which varies the order in which bid requests are
    // submitted.
    Collections.shuffle(bidders);
    HashMap<Bidder, Future<Pair<BidParams, Long>>> futures = requestBids(bidders, auctionId, config);
    return collectBids(futures, auctionId);
  }


  /**
   * Requests bids from all bidders in parallel and waits until all of them answered or the
   * auction timeout passed
   */
  private static HashMap<Bidder, Future<Pair<BidParams, Long>>> requestBids(List<Bidder> bidders, final String auctionId, AuctionConfig config) {
    HashMap<Bidder, Future<Pair<BidParams, Long>>> futures = new HashMap<>();
    // The latch counts down only when a CallableBidder's requestBid returns normally. Any other
    // outcome leaves its count in place, and the wait then runs to the full timeout.
    final CountDownLatch latch = new CountDownLatch(bidders.size());

    for (final Bidder bidder : bidders) {
      Future<Pair<BidParams, Long>> future = ExecutorHolder.threadPool.submit(
              new Callable<Pair<BidParams, Long>>() {
                @Override
                public Pair<BidParams, Long> call() throws Exception {
                  long timeStartedRequestingBid = System.currentTimeMillis();
                  if (bidder instanceof CallableBidder) {
                    BidParams bid = ((CallableBidder) bidder).requestBid(auctionId);
                    Long latency = System.currentTimeMillis() - timeStartedRequestingBid;
                    latch.countDown();
                    return new Pair<>(bid, latency);
                  }
                  return null;
                }
              });
      futures.put(bidder, future);
    }

    try {
      // Returns when the count reaches zero or after getTimeoutMs milliseconds, whichever comes
      // first. Unfinished futures keep running and are dealt with in collectBids.
      latch.await(config.getTimeoutMs(), TimeUnit.MILLISECONDS);
    } catch (InterruptedException e) {
      Logger.log("AuctionRunner", "Auction ID: " + auctionId + " timed out after " + config.getTimeoutMs() + "");
    }
    return futures;
  }

  /**
   * Collects the bids and logs the result of each bidder
   *
   * @param futures A key-value holder of <code>Bidder, (Bid, Latency)</code> for each bid request
   * @param auctionId That the bids were requested for
   */
  @WorkerThread
  @SuppressLint("CatchGeneralException")
  private static List<BidParams> collectBids(HashMap<Bidder, Future<Pair<BidParams, Long>>> futures, final String auctionId) {
    List<BidParams> bids = new LinkedList<>();
    AuctionLog auctionLog = new AuctionLog(); // calculate all bidders log metrics
    // HashMap iteration order is not the submission order, so the returned bids do not follow the
    // shuffle.
    for (Map.Entry<Bidder, Future<Pair<BidParams, Long>>> entry : futures.entrySet()) {
      Bidder bidder = entry.getKey();
      Future<Pair<BidParams, Long>> future = entry.getValue();
      try {
        // Each unfinished future gets 10 more milliseconds, checked one after another, so three
        // late bidders can add about 30 ms to the auction.
        BidParams bid = future.get(10, TimeUnit.MILLISECONDS).first;
        if (bid != null) {
          bids.add(bid);
          // This second get() returns at once because the future already completed above.
          AuctionRunner.logSuccess(auctionLog, auctionId, bidder.getName(), bid.getCpm(), future.get().second);
        } else {
          // A bidder that answered with no bid is logged as an error with an empty message.
          AuctionRunner.logError(auctionLog, auctionId, bidder.getName(), "");
        }
      } catch (TimeoutException e) {
        AuctionRunner.logTimeout(auctionLog, auctionId, bidder.getName());
        // cancel(true) interrupts the worker thread that is still running this bidder's request.
        future.cancel(true);
      } catch (Exception e) {
        AuctionRunner.logException(auctionLog, auctionId, bidder.getName(), e);
      }
    }
    // Flushed once, after every bidder has a status in the same log.
    auctionLog.flush();
    return bids;
  }

  protected static void logSuccess(AuctionLog auctionLog, String auctionId, String bidderName,
                                   double cpm, long latencyMs) {
    auctionLog.addCpm(bidderName, cpm);
    auctionLog.addLatency(bidderName, latencyMs);
    logStatus(auctionLog, auctionId, bidderName, "success");
    Logger.log("AuctionRunner", bidderName + " succeeded to get a bid. CPM cents: " + cpm);
  }

  protected static void logTimeout(AuctionLog auctionLog, String auctionId, String bidderName) {
    logStatus(auctionLog, auctionId, bidderName, "timeout");
    Logger.log("AuctionRunner", bidderName + " timed out while getting a bid.");
  }

  protected static void logError(AuctionLog auctionLog, String auctionId, String bidderName, String error) {
    auctionLog.addError(bidderName, error);
    logStatus(auctionLog, auctionId, bidderName, "error");
    Logger.log("AuctionRunner", bidderName + " failed to get bid.");
  }

  protected static void logException(AuctionLog auctionLog, String auctionId, String bidderName, Exception e) {
    auctionLog.addError(bidderName, e.getMessage());
    logStatus(auctionLog, auctionId, bidderName, "error");
    Logger.logError("AuctionRunner", bidderName + " failed to get bid. Got exception", e);
  }

  /**
   * Sets the auction ID on every call, so the log carries it whichever helper ran.
   */
  protected static void logStatus(AuctionLog auctionLog, String auctionId, String bidderName, String status) {
    auctionLog.setAuctionId(auctionId);
    auctionLog.setStatus(bidderName, status);
  }
}
