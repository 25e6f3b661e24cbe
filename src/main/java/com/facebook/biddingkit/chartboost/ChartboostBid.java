/*
 * Parses one Chartboost HTTP bid response into the values the auction reads: the price of the
 * first bid in the first seat, the currency, and the raw body as the payload.
 */
package com.facebook.biddingkit.chartboost;

import android.annotation.SuppressLint;

import com.facebook.biddingkit.gen.BidParams;
import com.facebook.biddingkit.http.client.HttpResponse;
import com.facebook.biddingkit.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

class ChartboostBid implements BidParams {

  private double price;
  private String responseBody = "";
  private String adUnitId = "";
  private String currency = "";

  @SuppressLint("CatchGeneralException")
  protected ChartboostBid(HttpResponse response) {
    // Fields are assigned in order. A body without "cur" still keeps its body and price but has an
    // empty currency. A body without "seatbid" keeps every default, with price 0.
    try {
      JSONObject jsonObject = new JSONObject(response.getBody());
      JSONArray seatBid = jsonObject.getJSONArray("seatbid");
      JSONObject bid = seatBid.getJSONObject(0).getJSONArray("bid").getJSONObject(0);
      responseBody = response.getBody();
      // Scaled by 100, so a price of 1.25 becomes 125.0.
      price = bid.getDouble("price") * 100;
      adUnitId = "";
      currency = jsonObject.getString("cur");
    } catch (Exception e) {
      Logger.error("ChartboostBid", "Failed to parse response body", e);
    }
  }

  @Override
  public double getPrice() {
    return price;
  }

  @Override
  public String getBidder() {
    return ChartboostBidder.BIDDER_NAME;
  }

  @Override
  public String getPlacementId() {
    return adUnitId;
  }

  @Override
  public String getPayload() {
    return responseBody;
  }

  @Override
  public String getCurrency() {
    return currency;
  }
}
