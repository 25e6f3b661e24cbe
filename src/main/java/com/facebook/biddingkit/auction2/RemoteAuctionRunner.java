/*
 * Runs an auction on the bidding server. The request is sent on the shared thread pool, and the
 * wait for its response is bounded by the configured timeout. Failures and timeouts are logged
 * under the request's bidder name. A missing response yields an empty list. Otherwise each
 * returned bid is logged as a success, and the response's bid list is returned as is. The
 * AuctionRunner logging helpers are reused so local and remote auctions produce the same log
 * entries.
 */
package com.facebook.biddingkit.auction2;

import com.facebook.biddingkit.gen.BidParams;
import com.facebook.biddingkit.logging.AuctionLog;
import com.facebook.biddingkit.logging.Logger;
import com.facebook.biddingkit.remote.RemoteAuctionRequest;
import com.facebook.biddingkit.remote.RemoteAuctionResponse;
import com.facebook.biddingkit.remote.RemoteBid;
import com.facebook.biddingkit.utils.ExecutorHolder;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

class RemoteAuctionRunner extends AuctionRunner {

  /**
   * Runs remote auction: sends {@link RemoteAuctionRequest} to the server
   *
   * @param auctionId
   * @param request   remote auction request
   * @param config    auction configuration
   * @return bids returned by the server, or an empty list if the auction failed
   */
  protected static List<RemoteBid> runRemoteAuction(final String auctionId,
                                                    final RemoteAuctionRequest request, AuctionConfig config) {
    RemoteAuctionResponse remoteAuctionResponse = null;
    // Running the request on the pool lets this thread cap the wait with the timeout instead of
    // blocking on the network call.
    Future<RemoteAuctionResponse> futureResponse = ExecutorHolder.threadPool.submit(
            new Callable<RemoteAuctionResponse>() {
              @Override
              public RemoteAuctionResponse call() throws Exception {
                return request.runAuction(auctionId);
              }
            });

    AuctionLog auctionLog = new AuctionLog(); // calculate all bidders log metrics
    try {
      remoteAuctionResponse = futureResponse.get(
              config.getTimeoutMs(), TimeUnit.MILLISECONDS);
    } catch (ExecutionException | InterruptedException e) {
      Logger.logError("RemoteAuctionRunner",
              "An exception occurred when requesting remote bids for auction " + auctionId, e);
      // Failures are logged under the request's bidder name because no per-bidder result exists
      // yet.
      RemoteAuctionRunner.logException(auctionLog, auctionId, request.getBidderName(), e);
    } catch (TimeoutException e) {
      // Interrupts the pool thread still waiting on the server, so it does not keep running after
      // the auction gave up.
      futureResponse.cancel(true);
      RemoteAuctionRunner.logTimeout(auctionLog, auctionId, request.getBidderName());
      Logger.log("RemoteAuctionRunner",
              "Auction ID: " + auctionId + " timed out after " + config.getTimeoutMs() + "");
    }

    // This branch is also reached when request.runAuction returned null, and the caller gets a new
    // empty list either way.
    if (remoteAuctionResponse == null) { // auction was not successful
      auctionLog.flush();
      return new LinkedList<>();
    }

    for (BidParams bid : remoteAuctionResponse.getBids()) {
      // Every bid is logged with the response's single elapsed time as its latency.
      RemoteAuctionRunner.logSuccess(auctionLog, auctionId, bid.getBidderName(), bid.getCpm(), remoteAuctionResponse.getElapsedTime());
    }
    auctionLog.flush();

    return remoteAuctionResponse.getBids();
  }
}
