package com.facebook.biddingkit.remote;

import android.annotation.SuppressLint;

import com.facebook.biddingkit.gen.BidParams;
import com.facebook.biddingkit.gen.BidValidator;
import com.facebook.biddingkit.logging.Logger;

import org.json.JSONObject;

/**
 * Represents a remote bid as delivered by the bks server
 */
public class RemoteBid implements BidParams {

  private String name = "";
  private double price = 0;
  private String bidPayload = "";
  private String adUnitId = "";
  private String currency = "";
  private String bidType = "";

  @SuppressLint({"CatchGeneralException", "BadCatchBlock"})
  protected RemoteBid(JSONObject rawBid) {
    try {
      String bidderName = rawBid.getString("name");
      // Only bidders known locally get the rest of the bid parsed
      String validatedBidderName = BidValidator.fromRemoteName(bidderName);
      if (validatedBidderName != null) {
        name = validatedBidderName;
        // A missing price gives 0; otherwise it is multiplied by 100, so 0.5 becomes 50.0.
        price = rawBid.optDouble("price", 0f) * 100;
        // A missing "sdk_rendering_data" or "bid_payload" throws, leaving name and price set but
        // currency and ad unit empty.
        bidPayload = rawBid.getJSONObject("sdk_rendering_data").getString("bid_payload");
        currency = rawBid.optString("cur");
        adUnitId = rawBid.optString("adunit_id");
        bidType = rawBid.optString("bid_type");
      } else {
        name = bidderName;
      }
    } catch (Exception e) {
      Logger.error("RemoteBid", "Failed to parse bid response body", e);
    }
  }

  @Override
  public double getPrice() {
    return price;
  }

  @Override
  public String getBidder() {
    return name;
  }

  @Override
  public String getPlacementId() {
    return adUnitId;
  }

  @Override
  public String getPayload() {
    return bidPayload;
  }

  @Override
  public String getCurrency() {
    return currency;
  }

  /** How the server ranks the bid: "priorityInList" for a place in the list instead of a price. */
  public String getBidType() {
    return bidType;
  }
}
