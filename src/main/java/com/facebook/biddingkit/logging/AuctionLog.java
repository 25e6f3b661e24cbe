/*
 * Keeps one JSON object per bidder name, and each setter adds or overwrites one field of it. flush
 * logs the whole map with the auction id and LogManager's context, and it does not clear anything,
 * so a second flush logs the same record again. Every public method locks the instance, so bidders
 * that report from different threads do not interleave.
 */
package com.facebook.biddingkit.logging;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The record of one auction: each bidder's status (success, timeout, error), price in cents,
 * latency and error. flush writes it to the log.
 */
public class AuctionLog {
    /**
     * The id is "" until setAuctionId is called, so a flush before that logs an empty id.
     */
    private String auctionId = "";
    private final JSONObject bidders = new JSONObject();

    public synchronized void setAuctionId(String auctionId) {
        this.auctionId = auctionId;
    }

    public synchronized void setStatus(String bidderName, String status) {
        put(bidderName, "status", status);
    }

    public synchronized void addCpm(String bidderName, double cpmCents) {
        put(bidderName, "cpm", cpmCents);
    }

    public synchronized void addLatency(String bidderName, long latencyMs) {
        put(bidderName, "latency_ms", latencyMs);
    }

    public synchronized void addError(String bidderName, String error) {
        // A null error is stored as "", so the error key still appears.
        put(bidderName, "error", error == null ? "" : error);
    }

    public synchronized void flush() {
        Logger.debug("AuctionLog", "auction " + auctionId + " " + bidders + " (" + LogManager.describe() + ")");
    }

    private void put(String bidderName, String key, Object value) {
        try {
            // The first field for a bidder creates its object; a later call with the same key
            // overwrites the value, so two addCpm calls keep only the second.
            JSONObject bidder = bidders.optJSONObject(bidderName);
            if (bidder == null) {
                bidder = new JSONObject();
                bidders.put(bidderName, bidder);
            }
            bidder.put(key, value);
        } catch (JSONException e) {
            Logger.error("AuctionLog", "cannot record " + key, e);
        }
    }
}
