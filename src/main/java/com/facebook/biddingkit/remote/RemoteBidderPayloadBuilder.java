/*
 * Builds the remote auction request body, {"bidder_data": {...}}. It is keyed by each bidder's
 * remote name and holds that bidder's own payload for the current auction id.
 */
package com.facebook.biddingkit.remote;

import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.bidders.CallableBidder;
import com.facebook.biddingkit.gen.BidValidator;
import com.facebook.biddingkit.logging.Logger;
import com.facebook.biddingkit.remote.RemoteAuctionRequest.RemoteAuctionRequestBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Create an {@link JSONObject} describing the remote request, in JSON format
 */
public class RemoteBidderPayloadBuilder {

  protected static JSONObject build(RemoteAuctionRequestBuilder data) {
    JSONObject payload = new JSONObject();
    try {
      JSONObject bidderData = new JSONObject();
      for(Bidder bidder : data.getBidders()) {
        // Only CallableBidder instances can supply a payload; others are logged and skipped.
        if (!(bidder instanceof CallableBidder)) {
          Logger.error("RemoteBidderPayloadBuilder", "Cannot construct bidder_data for incompatible bidder: " + bidder.getBidderName());
          continue;
        }
        CallableBidder callableBidder = (CallableBidder) bidder;
        String validPlatform = BidValidator.toRemoteName(callableBidder.getBidderName());
        if (validPlatform != null) {
          // JSONObject.put replaces an existing key, so two bidders mapping to the same remote
          // name leave only the later payload.
          bidderData.put(validPlatform, callableBidder.getBidderPayload(data.getAuctionId()));
        } else {
          Logger.debug("RemoteBidderPayloadBuilder", "Bidder not supported for remote auction: '" + callableBidder.getBidderName() + "'");
        }
      }
      // With no usable bidders this still sends an empty bidder_data object.
      payload.put("bidder_data", bidderData);
    } catch (JSONException e) {
      Logger.error("RemoteBidderPayloadBuilder", "Creating Remote Payload failed", e);
    }

    Logger.debug("RemoteBidderPayloadBuilder", "Bid request for Remote: " + payload.toString());

    return payload;
  }
}
