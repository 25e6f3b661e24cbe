/*
 * Runs a bid request against AppLovin and keeps, per request id, a notifier that later reports the
 * win or loss. requestBid registers a fresh ApplovinNotifier, builds the JSON payload from the
 * shared Builder, posts it to the configured URL and hands the parsed bid, possibly null, to that
 * notifier. notifyDisplayWinner looks the notifier up by the same request id, so it only reaches
 * AppLovin after requestBid has run for that id. The Builder carries the publisher, platform,
 * format and buyer values and the timeout used for both the HTTP call and the payload's tmax.
 */
package com.facebook.biddingkit.applovin;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.result.AuctionResult;
import com.facebook.biddingkit.result.Bid;
import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.bidders.CallableBidder;
import com.facebook.biddingkit.gen.AppLovinAdFormat;
import com.facebook.biddingkit.gen.BidParams;
import com.facebook.biddingkit.gen.FBAdBidAuctionType;
import com.facebook.biddingkit.http.util.RequestUtils;
import com.facebook.biddingkit.logging.Logger;
import com.facebook.biddingkit.settings.AuctionSettings;
import com.facebook.biddingkit.utils.DeviceUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ApplovinBidder implements CallableBidder {
    public static String BIDDER_NAME = "APPLOVIN_BIDDER";
    protected final ApplovinBidder.Builder builder;
    /**
     * Synchronized map from request id to notifier; entries are added in requestBid and read in
     * notifyDisplayWinner, possibly from different threads.
     */
    private Map<String, ApplovinNotifier> notifiers;
    private final ApplovinConfig config;

    private ApplovinBidder(ApplovinBidder.Builder builder) {
        this.builder = builder;
        this.notifiers = Collections.synchronizedMap(new HashMap());
        // The bid URL is read from the extra data only once, here. AuctionSettings.initialize with
        // a configuration must therefore run before build() for a URL override to apply.
        config = new ApplovinConfig(AuctionSettings.getExtraData());
    }

    @Override
    public String getBidderName() {
        return BIDDER_NAME;
    }

    @Override
    @Nullable
    public BidParams requestBid(String requestId) {
        ApplovinNotifier notifier = new ApplovinNotifier();
        // The notifier is stored before the request, so a display notification for this id finds
        // an entry even while the bid is pending. With no bid set yet, it sends nothing.
        this.notifiers.put(requestId, notifier);
        long startTimeMillis = System.currentTimeMillis();
        // The POST runs on the calling thread with the builder's timeout; a null response or an
        // empty body gives a null bid.
        ApplovinBid bid = ApplovinBidBuilder.buildBid(RequestUtils.post(config.getBidUrl(), this.builder.getTimeout(), this.getPayload(requestId).toString()), startTimeMillis);
        if (this.notifiers.containsKey(requestId)) {
            this.notifiers.get(requestId).setBid(bid);
        } else {
            Logger.debug("AppLovinBidder", "Failed to find bidder in notifiers list");
        }

        return bid;
    }

    @Override
    public JSONObject getPayload(String requestId) {
        // buildPayload reads the request id from the builder, so the id has to be written first;
        // all requests of this bidder share this one builder object.
        this.builder.setRequestId(requestId);
        return ApplovinBidderPayloadBuilder.buildPayload(this.builder);
    }

    @Override
    public void notifyDisplayWinner(String impressionId, @Nullable Bid result, String requestId) {
        // A null result cannot be compared with this bidder's name, so it is logged and no URL is
        // called.
        if (result == null) {
            Logger.error("AppLovinBidder", "Received null winner entry to notify in display winner");
        } else {
            ApplovinNotifier notifier = this.notifiers.get(requestId);
            if (notifier != null) {
                notifier.notifyDisplayWinner(impressionId, result);
            } else {
                Logger.error("AppLovinBidder", "Applovin Bidder did not get to initialize notifier", new Throwable());
            }
        }

    }

    @Override
    public void notifyAuctionResult(String impressionId, @Nullable AuctionResult auctionResult, String requestId) {
    }

    public static class Builder {
        private FBAdBidAuctionType auctionType;
        private boolean test;
        private int timeout;
        private String requestId;
        private boolean coppa;
        private String platformId;
        private String buyerUid;
        private String publisherId;
        private AppLovinAdFormat adFormat;

        public Builder(String publisherId, String platformId, AppLovinAdFormat adFormat, String buyerUid) {
            // Auction type is fixed to first price. test and coppa keep their default false
            // because nothing in the builder assigns them.
            this.auctionType = FBAdBidAuctionType.FIRST_PRICE;
            // The timeout is copied when the builder is created, so a later
            // AuctionSettings.setTimeout does not change this builder.
            this.timeout = AuctionSettings.getTimeout();
            this.publisherId = publisherId;
            this.platformId = platformId;
            this.adFormat = adFormat;
            this.buyerUid = buyerUid;
        }

        protected String getImpressionName() {
            return "AppLovin Ad Impression";
        }

        public Bidder build() {
            return new ApplovinBidder(this);
        }

        public ApplovinBidder.Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        protected String getPublisherId() {
            return this.publisherId;
        }

        protected AppLovinAdFormat getAdFormat() {
            return this.adFormat;
        }

        /**
         * Read from the device on each call rather than stored, so every payload reflects the
         * current setting.
         */
        protected boolean getLimitAdTracking() {
            return DeviceUtils.isLimitAdTrackingEnabled(AuctionSettings.getAppContext());
        }

        protected boolean getCoppa() {
            return this.coppa;
        }

        protected String getPlatformId() {
            return this.platformId;
        }

        protected FBAdBidAuctionType getAuctionType() {
            return this.auctionType;
        }

        protected String getBuyerUid() {
            return this.buyerUid;
        }

        protected int getTimeout() {
            return this.timeout;
        }

        protected String getRequestId() {
            return this.requestId;
        }

        protected boolean getTest() {
            return this.test;
        }
    }
}
