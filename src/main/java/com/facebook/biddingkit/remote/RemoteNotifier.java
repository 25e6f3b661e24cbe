/*
 * Reports the displayed winner of one remote auction back to the server. It posts the auction id,
 * the notification data from the auction reply, and the winning bid's price in cents and name to
 * the notifyDisplay endpoint.
 */
package com.facebook.biddingkit.remote;

import androidx.annotation.VisibleForTesting;

import com.facebook.biddingkit.result.AuctionResult;
import com.facebook.biddingkit.result.Bid;
import com.facebook.biddingkit.bidders.Notifier;
import com.facebook.biddingkit.http.util.RequestUtils;
import com.facebook.biddingkit.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class RemoteNotifier implements Notifier {

  private final String auctionId;
  private final String baseUrl;
  private final String notificationData;

  RemoteNotifier(String baseUrl, String auctionId, String notificationData) {
    this.auctionId = auctionId;
    this.baseUrl = baseUrl;
    // null becomes an empty string, so the payload always carries a notification_data value.
    this.notificationData = (notificationData == null) ? "" : notificationData;
  }

  @Override
  public void notifyDisplayWinner(String placementId, Bid bid) {
    RequestUtils.post(
        baseUrl + "/bks/notifyDisplay",
        2000,
        buildPayload(bid).toString()
    );
  }

  /**
   * Auction results are not reported to the server.
   */
  @Override
  public void notifyAuctionResult(String placementId, AuctionResult auctionResult) {
  }

  @VisibleForTesting
  JSONObject buildPayload(Bid bid) {
    JSONObject payload = new JSONObject();
    try {
      payload.put("auction_id", auctionId);
      payload.put("notification_data", notificationData);
      payload.put("clearing_price_cents", bid.getPriceCents());
      payload.put("name", bid.getName());
    } catch (JSONException e) {
      // A JSONException leaves only the keys added before it.
      Logger.error("RemoteNotifier", "Unable to build notification payload", e);
    }
    Logger.debug("RemoteNotifier", "Notifying payload: " + payload.toString());
    return payload;
  }
}
