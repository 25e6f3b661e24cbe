/*
 * Builds JSON notices for one auction and POSTs them. Each instance keeps its auction id. The two
 * submit overloads turn the full result or the display winner into bid entries. send wraps each
 * notice with its type, the auction id and the placement before posting it, and it blocks while it
 * does so.
 */
package com.facebook.biddingkit.facebook.bidder;

import android.text.TextUtils;

import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.http.util.RequestUtils;
import com.facebook.biddingkit.logging.Logger;
import com.facebook.biddingkit.result.AuctionResult;
import com.facebook.biddingkit.result.Bid;
import com.weltaria.common.ConfigHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Audience Network's side of every local auction: it is told each auction's result and display
 * winner, POSTed as JSON to the address of the setting FacebookBidderUrl. With no such setting
 * nothing is sent.
 */
public class FacebookBidder implements Bidder {
    /**
     * getBidderName reports this name, and BidValidator pairs it with the server's name
     * "facebook".
     */
    public static String BIDDER_NAME = "FACEBOOK_BIDDER";
    /**
     * This is passed as both the connect timeout and the read timeout of the post.
     */
    private static final int TIMEOUT_MS = 2000;
    private final String auctionId;

    private FacebookBidder(String auctionId) {
        this.auctionId = auctionId;
    }

    public static FacebookBidder getInstance(String auctionId) {
        return new FacebookBidder(auctionId);
    }

    @Override
    public String getBidderName() {
        return BIDDER_NAME;
    }

    /** The auction's result: every entry, highest first. */
    public void submit(String placementId, AuctionResult result) {
        JSONArray bids = new JSONArray();
        // The entries keep the order in which the result gives them.
        for (Bid bid : result.getBids()) {
            bids.put(describe(bid));
        }
        send("auction", placementId, "bids", bids);
    }

    /** The auction's display winner. */
    public void submit(String placementId, Bid winner) {
        send("display", placementId, "winner", describe(winner));
    }

    private void send(String type, String placementId, String key, Object value) {
        // The setting is read again for every notice, so a change applies to the next send; an
        // empty or missing value drops the notice without a post.
        String url = ConfigHelper.getString("FacebookBidderUrl", "");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            // A display notice comes out as
            // {"type":"display","auction_id":…,"placement_id":…,"winner":{"name":…,"price_cents":…}},
            // and an auction notice puts a "bids" array in place of "winner".
            JSONObject payload = new JSONObject().put("type", type).put("auction_id", auctionId)
                    .put("placement_id", placementId).put(key, value);
            RequestUtils.post(url, TIMEOUT_MS, payload.toString());
        } catch (JSONException e) {
            Logger.error("FacebookBidder", "Unable to build the " + type + " notice", e);
        }
    }

    private static JSONObject describe(Bid bid) {
        JSONObject entry = new JSONObject();
        try {
            // If put fails, the entry keeps whatever was added before the failure and is still
            // sent.
            entry.put("name", bid.getBidderName()).put("price_cents", bid.getPrice());
        } catch (JSONException e) {
            Logger.error("FacebookBidder", "Unable to describe a bid", e);
        }
        return entry;
    }
}
