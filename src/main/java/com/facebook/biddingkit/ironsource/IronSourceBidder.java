/*
 * Offers IronSource to the auction as a bidder whose role here is to build the request payload.
 * getPayload stores the request id in the shared Builder and passes it to
 * IronSourcePayloadBuilder. requestBid returns null without sending anything, and both
 * notification methods do nothing. The Builder holds the application key, instance id, ad format,
 * token, test flag and a timeout taken from AuctionSettings when the builder is created.
 */
package com.facebook.biddingkit.ironsource;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.result.AuctionResult;
import com.facebook.biddingkit.result.Bid;
import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.bidders.CallableBidder;
import com.facebook.biddingkit.gen.BidParams;
import com.facebook.biddingkit.gen.IronSourceAdFormat;
import com.facebook.biddingkit.settings.AuctionSettings;

import org.json.JSONObject;

public class IronSourceBidder implements CallableBidder {
    public static String BIDDER_NAME = "IRONSOURCE_BIDDER";
    protected final Builder builder;

    public IronSourceBidder(Builder builder) {
        this.builder = builder;
    }

    @Override
    public JSONObject getPayload(String requestId) {
        // The current time is passed as the start time of the payload build.
        return this.buildRequest(requestId, System.currentTimeMillis());
    }

    private JSONObject buildRequest(String requestId, long startTimeMillis) {
        // The payload builder reads the id from the builder, so it must be set first; each call
        // overwrites the id held by the same builder.
        this.builder.setRequestId(requestId);
        return IronSourcePayloadBuilder.buildPayload(this.builder, startTimeMillis);
    }

    @Override
    public String getBidderName() {
        return BIDDER_NAME;
    }

    @Override
    @Nullable
    public BidParams requestBid(String requestId) {
        // No bid is obtained through this method; callers get null for every request id.
        return null;
    }

    @Override
    public void notifyAuctionResult(String impressionId, @Nullable AuctionResult auctionResult, String requestId) {
    }

    @Override
    public void notifyDisplayWinner(String impressionId, @Nullable Bid result, String requestId) {
    }

    public static class Builder {
        private String instanceId;
        private IronSourceAdFormat adFormat;
        private String applicationKey;
        private boolean test;
        private String requestId;
        private String token;
        /**
         * Set when the Builder is constructed, so later changes to the global timeout do not reach
         * an existing builder.
         */
        private int timeout = AuctionSettings.getTimeout();

        public Builder(String applicationKey, String instanceId, IronSourceAdFormat adFormat, String token) {
            this.applicationKey = applicationKey;
            this.instanceId = instanceId;
            this.adFormat = adFormat;
            this.token = token;
        }

        /**
         * Defaults to false; when true, the payload sends test as 1.
         */
        public Builder setTest(boolean test) {
            this.test = test;
            return this;
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        protected String getApplicationKey() {
            return this.applicationKey;
        }

        protected String getInstanceId() {
            return this.instanceId;
        }

        /**
         * May return null, but the payload builder calls getInstl on it, so a format must be given
         * before getPayload runs.
         */
        @Nullable
        protected IronSourceAdFormat getAdFormat() {
            return this.adFormat;
        }

        protected String getToken() {
            return this.token;
        }

        protected boolean getTest() {
            return this.test;
        }

        protected String getRequestId() {
            return this.requestId;
        }

        protected int getTimeout() {
            return this.timeout;
        }

        public Bidder build() {
            return new IronSourceBidder(this);
        }

        protected String getImpressionName() {
            return "IronSource Ad Impression";
        }
    }
}
