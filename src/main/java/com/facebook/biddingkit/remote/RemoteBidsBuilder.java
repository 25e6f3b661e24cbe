/*
 * Converts the remote auction's HTTP reply into a RemoteAuctionResponse. Every failure path (no
 * response, empty body or invalid JSON) still returns a response with an empty bid list and empty
 * notification data, so callers never receive null.
 */
package com.facebook.biddingkit.remote;

import com.facebook.biddingkit.http.client.HttpResponse;
import com.facebook.biddingkit.http.util.HttpStatusCode;
import com.facebook.biddingkit.logging.Logger;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a {@link RemoteAuctionResponse} from the HTTP response of the remote auction
 */
public class RemoteBidsBuilder {

  protected static RemoteAuctionResponse build(HttpResponse response, long timeStartedRequest) {
    // Measured at the top, before logging and parsing, and passed to describeResponse as the time
    // taken.
    long elapsedTime = System.currentTimeMillis() - timeStartedRequest;
    List<RemoteBid> bids = new LinkedList<>();
    String notificationData = "";
    if (response == null) {
      Logger.debug("RemoteBidsBuilder", "Got empty http response from Server");
    } else {
      Logger.debug("RemoteBidsBuilder", describeResponse(response.getStatusCode(), elapsedTime));
      String responseBody = response.getBody();
      if (responseBody == null || responseBody.isEmpty()) {
        Logger.error("RemoteBidsBuilder", errorMessage(response.getStatusCode()));
      } else {
        Logger.debug("RemoteBidsBuilder", "Bid response from Server (" + response.getUrl() + "): " + responseBody);
        try {
          JSONObject jsonObject = new JSONObject(responseBody);
          // parseBids catches its own errors, so only an unparsable body reaches the catch below.
          bids = parseBids(jsonObject);
          notificationData = getNotificationData(jsonObject);
        } catch (JSONException e) {
          Logger.error("RemoteBidsBuilder", "Failed to parse response json.", e);
        }
      }
    }

    return new RemoteAuctionResponse(notificationData, bids, elapsedTime);
  }

  protected static String getNotificationData(JSONObject jsonObject) {
    // optString gives an empty string when the key is absent.
    return jsonObject.optString("notification_data");
  }

  protected static List<RemoteBid> parseBids(JSONObject jsonObject) {
    List<RemoteBid> bidList = new LinkedList<>();
    try {
      // A missing bids array or a non-object entry stops the loop, and the bids gathered so far
      // are returned.
      JSONArray rawBids = jsonObject.getJSONArray("bids");
      for (int i = 0; i < rawBids.length(); i++) {
        JSONObject rawBid = rawBids.getJSONObject(i);
        // optBoolean treats a missing flag as false, so for [{is_bidder:true},{}] only the first
        // entry becomes a RemoteBid.
        if (rawBid.optBoolean("is_bidder")) {
          bidList.add(new RemoteBid(rawBid));
        }
      }
    } catch (JSONException e) {
      Logger.error("RemoteBidsBuilder", "Failed to parse remote bid response", e);
    }
    return bidList;
  }

  private static String describeResponse(int status, long timeStarted) {
    StringBuilder builder = new StringBuilder("Bid request for remote finished. HTTP status: " + status + ". ");
    builder.append("Time taken: " + timeStarted + "ms");
    return builder.toString();
  }

  private static String errorMessage(int status) {
    HttpStatusCode httpStatusCode = HttpStatusCode.getValue(status);
    return httpStatusCode.getErrorMessage();
  }
}
