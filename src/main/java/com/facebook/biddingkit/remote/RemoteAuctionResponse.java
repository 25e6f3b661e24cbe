/*
 * Holds the parsed result of a remote auction: the bids, the notification data to echo back when
 * reporting a display winner, and the request's elapsed time in milliseconds.
 */
package com.facebook.biddingkit.remote;

import java.util.List;

/**
 * Represents a response from the bks server
 */
public class RemoteAuctionResponse {

  private final String notificationData;
  private final List<RemoteBid> bids;
  private final long elapsedTime;

  public RemoteAuctionResponse(String notificationData, List<RemoteBid> bids, long elapsedTime) {
    this.notificationData = notificationData;
    this.bids = bids;
    this.elapsedTime = elapsedTime;
  }

  public List<RemoteBid> getBids() {
    return bids;
  }

  public String getNotificationData() {
    return notificationData;
  }

  public long getElapsedTime() {
    return elapsedTime;
  }
}
