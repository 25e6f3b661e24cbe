/*
 * Builds an ApplovinBid from the bidder's HTTP response and logs the status and elapsed time. It
 * returns null when there is no response or no body.
 */
package com.facebook.biddingkit.applovin;

import com.facebook.biddingkit.http.client.HttpResponse;
import com.facebook.biddingkit.http.util.HttpStatusCode;
import com.facebook.biddingkit.logging.Logger;

class ApplovinBidBuilder {

    protected static ApplovinBid buildBid(HttpResponse httpResponse, long startTime) {
        if (httpResponse == null) {
            Logger.debug("ApplovinBidBuilder", "Got empty http response");
            return null;
        }
        Logger.debug("ApplovinBidBuilder", formatResponseLog(httpResponse.getStatusCode(), startTime));

        String message = httpResponse.getBodyAsString();

        ApplovinBid bid = null;
        // Only the body decides the outcome. A non-empty body is parsed whatever the status code,
        // while a null or empty body logs the status's error message and yields null.
        if (message == null || message.isEmpty()) {
            Logger.error("ApplovinBidBuilder", HttpStatusCode.getValue(httpResponse.getStatusCode()).getErrorMessage());
        } else {
            Logger.debug("ApplovinBidBuilder", "Bid response from Applovin: " + message);
            bid = new ApplovinBid(httpResponse);
        }
        return bid;
    }

    /**
     * Elapsed time is measured when the log is written, so startTime must be the moment the
     * request was sent, as requestBid passes it.
     */
    private static String formatResponseLog(int statusCode, long startTime) {
        return new StringBuilder()
                .append("Bid request for Applovin finished. HTTP status: " + statusCode + ". ")
                .append("Time taken: " + (System.currentTimeMillis() - startTime) + "ms")
                .toString();
    }
}
