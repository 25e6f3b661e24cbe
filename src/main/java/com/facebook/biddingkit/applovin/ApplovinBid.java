/*
 * Turns an AppLovin HTTP bid response into the bid values the auction reads through BidParams. The
 * constructor parses the body once, and each getter returns the stored field. If parsing fails,
 * the fields keep their defaults: empty strings and a price of zero.
 */
package com.facebook.biddingkit.applovin;

import com.facebook.biddingkit.gen.BidParams;
import com.facebook.biddingkit.http.client.HttpResponse;
import com.facebook.biddingkit.logging.Logger;

import org.json.JSONObject;

class ApplovinBid implements BidParams {

    private String lossUrl = "";
    private String winUrl = "";
    private String markup = "";
    private double price;
    private String dealId = "";
    private String currency = "";

    protected ApplovinBid(HttpResponse httpResponse) {
        try {
            String body = httpResponse.getBodyAsString();
            JSONObject jsonObject = new JSONObject(body);

            // Only the first bid of the first seatbid is read; any further seats or bids in the
            // response are ignored.
            JSONObject bid = jsonObject.getJSONArray("seatbid").getJSONObject(0)
                               .getJSONArray("bid").getJSONObject(0);

            // Fields are assigned in order, so if a key such as adm is missing, the earlier fields
            // stay set and the later ones keep their defaults.
            this.lossUrl = bid.getString("lurl");
            this.winUrl = bid.getString("nurl");
            this.markup = bid.getString("adm");
            // stored in cents
            this.price = bid.getDouble("price") * 100;
            this.dealId = "";
            this.currency = "USD";
        } catch (Exception e) {
            Logger.error("ApplovinBid", "Failed to parse response body", e);
        }
    }

    public String getLossUrl() {
        return lossUrl;
    }

    public String getWinUrl() {
        return winUrl;
    }

    @Override
    public double getPrice() {
        return price;
    }

    @Override
    public String getBidderName() {
        return ApplovinBidder.BIDDER_NAME;
    }

    @Override
    public String getDealId() {
        return dealId;
    }

    @Override
    public String getMarkup() {
        return markup;
    }

    @Override
    public String getCurrency() {
        return currency;
    }
}
