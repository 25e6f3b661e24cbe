/*
 * Runs an auction on a remote server and later reports the winner displayed for it. runAuction
 * sends the payload of every configured bidder to the server and parses the reply. It then files a
 * RemoteNotifier under the auction id, holding that reply's notification data. notifyDisplayWinner
 * takes that notifier out and sends the report, so runAuction must come first for a given auction
 * id.
 */
package com.facebook.biddingkit.remote;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.facebook.biddingkit.result.Bid;
import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.http.client.HttpResponse;
import com.facebook.biddingkit.http.util.RequestUtils;
import com.facebook.biddingkit.logging.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RemoteAuctionRequest implements Bidder {

  protected final RemoteAuctionRequestBuilder builder;
  private final Map<String, RemoteNotifier> notifiers;

  private RemoteAuctionRequest(RemoteAuctionRequestBuilder builder) {
    this.builder = builder;
    // Wrapped with Collections.synchronizedMap so each put and remove is done under one lock.
    this.notifiers = Collections.synchronizedMap(new HashMap<String, RemoteNotifier>());
  }

  public RemoteAuctionResponse runAuction(String auctionId) {
    long timeStartedRequest = System.currentTimeMillis();
    // Uses a fixed timeout of 1000, unlike the configurable tmax used by single bidders.
    HttpResponse response = RequestUtils.post(
        builder.getBaseUrl() + "/bks/auction",
        1000,
        buildPayload(auctionId).toString());
    RemoteAuctionResponse remoteAuctionResponse = RemoteBidsBuilder.build(response, timeStartedRequest);
    // A second auction with the same id replaces the earlier notifier. A notifier stays in the map
    // until its winner is reported.
    notifiers.put(auctionId, new RemoteNotifier(
        builder.getBaseUrl(),
        auctionId,
        remoteAuctionResponse.getNotificationData()));
    return remoteAuctionResponse;
  }

  @VisibleForTesting
  JSONObject buildPayload(String auctionId) {
    // Stores the auction id on the builder so RemoteBidderPayloadBuilder passes it to each
    // bidder's getBidderPayload.
    builder.setAuctionId(auctionId);
    return RemoteBidderPayloadBuilder.build(builder);
  }

  public void notifyDisplayWinner(String placementId, @Nullable Bid cachedEntry, String auctionId) {
    if (cachedEntry == null) {
      Logger.error("RemoteBidder", "Received null winner entry to notify in display winner");
      return;
    }

    // remove makes the report one-shot: a second call for the same auction finds no notifier and
    // only logs an error.
    RemoteNotifier notifier = notifiers.remove(auctionId);
    if (notifier == null) {
      Logger.error("RemoteBidder", "Remote Bidder did not get to initialize notifier", new Throwable());
    } else {
      notifier.notifyDisplayWinner(placementId, cachedEntry);
    }
  }

  @Override
  public String getBidderName() {
    return "REMOTE_BIDDER";
  }


  public static class RemoteAuctionRequestBuilder {

    private String auctionId = "";
    private String baseUrl = "";
    private List<Bidder> bidders = new LinkedList<>();

    public RemoteAuctionRequestBuilder setAuctionId(String auctionId) {
      this.auctionId = auctionId;
      return this;
    }

    public String getAuctionId() {
      return auctionId;
    }

    public RemoteAuctionRequestBuilder setBaseUrl(String baseUrl) {
      this.baseUrl = baseUrl;
      return this;
    }

    public String getBaseUrl() {
      return baseUrl;
    }

    public RemoteAuctionRequestBuilder setBidders(List<Bidder> bidders) {
      this.bidders = bidders;
      return this;
    }

    public List<Bidder> getBidders() {
      return bidders;
    }

    public Bidder build() {
      return new RemoteAuctionRequest(this);
    }
  }
}
