/*
 * Turns the HTTP result of a Chartboost bid request into a ChartboostBid and logs the status and
 * elapsed time. Returns null when no response or an empty body arrived.
 */
package com.facebook.biddingkit.chartboost;

import com.facebook.biddingkit.http.client.HttpResponse;
import com.facebook.biddingkit.http.util.HttpStatusCode;
import com.facebook.biddingkit.logging.Logger;

class ChartboostBidBuilder {

  protected static ChartboostBid build(HttpResponse response, long timeStartedRequest) {
    if (response == null) {
      Logger.debug("ChartboostBidBuilder", "Got empty http response");
    } else {
      Logger.debug("ChartboostBidBuilder", describeResponse(response.getStatusCode(), timeStartedRequest));
      String responseBody = response.getBody();
      if (responseBody == null || responseBody.isEmpty()) {
        HttpStatusCode httpStatusCode = HttpStatusCode.getValue(response.getStatusCode());
        Logger.error("ChartboostBidBuilder", httpStatusCode.getErrorMessage());
      } else {
        Logger.debug("ChartboostBidBuilder", "Bid response from Chartboost: " + responseBody);
        // The result is never null here, even when the body is not valid JSON; such a bid keeps
        // its default values and price 0.
        return new ChartboostBid(response);
      }
    }
    return null;
  }

  private static String describeResponse(int status, long timeStarted) {
    StringBuilder builder = new StringBuilder("Bid request for Chartboost finished. HTTP status: " + status + ". ");
    // Elapsed time is measured when this message is built, counting from the start time the caller
    // passed in.
    builder.append("Time taken: " + (System.currentTimeMillis() - timeStarted) + "ms");
    return builder.toString();
  }
}
