/*
 * Turns the HTTP response of a Tapjoy bid request into a TapjoyBid, or returns null when there is
 * no response or its body is null or empty. The actual JSON parsing happens in the TapjoyBid
 * constructor.
 */
package com.facebook.biddingkit.tapjoy;

import com.facebook.biddingkit.http.client.HttpResponse;
import com.facebook.biddingkit.http.util.HttpStatusCode;
import com.facebook.biddingkit.logging.Logger;

class TapjoyBidBuilder {

  protected static TapjoyBid buildBid(HttpResponse response, long startTime, String placementName) {
    // A null response skips the timing log, because there is no status code to report.
    if (response == null) {
      Logger.debug("TapjoyBidBuilder", "Got empty bid response");
      return null;
    }
    TapjoyBid bid = null;
    // The time taken is the current wall-clock time minus startTime. For example, a startTime of
    // 1000 with a current time of 1250 logs "Time taken: 250ms".
    Logger.debug("TapjoyBidBuilder", formatTiming(response.getStatusCode(), startTime));

    String rawBid = response.getBody();
    // An empty body yields no bid and logs the error message mapped from the HTTP status code.
    if (rawBid == null || rawBid.isEmpty()) {
      HttpStatusCode httpStatus = HttpStatusCode.getValue(response.getStatusCode());
      Logger.error("TapjoyBidBuilder", httpStatus.getErrorMessage());
    } else {
      Logger.debug("TapjoyBidBuilder", "Bid response from Tapjoy: " + rawBid);
      bid = new TapjoyBid(response, placementName);
    }

    return bid;
  }

  private static String formatTiming(int statusCode, long startTime) {
    StringBuilder builder = new StringBuilder();
    builder.append("Bid request for Tapjoy finished. ")
      .append("HTTP status: ").append(statusCode).append(". ")
      .append("Time taken: ").append((System.currentTimeMillis() - startTime)).append("ms");
    return builder.toString();
  }
}
