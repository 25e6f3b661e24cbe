package com.facebook.biddingkit.tapjoy;

import com.facebook.biddingkit.gen.BidParams;
import com.facebook.biddingkit.http.client.HttpResponse;
import com.facebook.biddingkit.logging.Logger;

import org.json.JSONObject;

/**
 * Represents a Bid from Tapjoy.
 */
class TapjoyBid implements BidParams {
  private double price;
  private String placementName;
  private String currency;
  private String tjData;
  private String lossUrl;
  private String winUrl;

  /**
   * Fields start as empty strings and price as zero, so a body that fails to parse yields a
   * zero-price bid rather than an exception.
   */
  protected TapjoyBid(HttpResponse response, String placementName) {
    this.tjData = "";
    this.placementName = "";
    this.currency = "";
    this.lossUrl = "";
    this.winUrl = "";
    try {
      JSONObject jsonResponse = new JSONObject(response.getBody());

      // Only the first seatbid and its first bid are read; an empty array throws and is caught
      // below.
      JSONObject jsonBid = jsonResponse
        .getJSONArray("seatbid")
        .getJSONObject(0)
        .getJSONArray("bid")
        .getJSONObject(0);

      this.tjData = jsonBid
        .getJSONObject("ext")
        .getString("tj_data");

      // the price is stored multiplied by 100
      this.price = jsonBid.getDouble("price") * 100.0;
      this.currency = jsonResponse.getString("cur");
      this.placementName = placementName;
      // optString gives "" when lurl or nurl is absent, which later suppresses the notification.
      this.lossUrl = jsonBid.optString("lurl");
      this.winUrl = jsonBid.optString("nurl");
    } catch (Exception e) {
      Logger.error("TapjoyBid", "Failed to parse response body", e);
    }
  }

  /**
   * Price of Tapjoy Bid
   *
   * @return bid price
   */
  @Override
  public double getPrice() {
    return price;
  }

  /**
   * Bidder name
   *
   * @return name of the bidder
   */
  @Override
  public String getName() {
    // Matches TapjoyBidder.BIDDER_NAME, which the notifier compares against to tell a win from a
    // loss.
    return "TAPJOY_BIDDER";
  }

  /**
   * Placement name
   *
   * @return placement name
   */
  @Override
  public String getPlacementName() {
    return this.placementName;
  }

  /**
   * Tapjoy bid data
   *
   * @return tj_data of the bid
   */
  @Override
  public String getTjData() {
    return this.tjData;
  }

  /**
   * Currency
   *
   * @return currency
   */
  @Override
  public String getCurrency() {
    return currency;
  }

  protected String getLossUrl() {
    return lossUrl;
  }

  protected String getWinUrl() {
    return winUrl;
  }
}
