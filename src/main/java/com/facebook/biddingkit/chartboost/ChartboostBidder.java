/*
 * Implements a callable bidder for Chartboost. The nested builder holds the app, placement and
 * policy settings. The bidder keeps that same builder, writes the auction id into it and hands it
 * to ChartboostBidderPayloadBuilder to get the request JSON. requestBid posts that JSON to the bid
 * URL from ChartboostConfig and turns the reply into a bid through ChartboostBidBuilder.
 * getBidderPayload returns the JSON alone, which the remote auction payload embeds. Because the
 * request id lives in the shared builder, each payload carries the id of the latest call.
 */
package com.facebook.biddingkit.chartboost;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.result.AuctionResult;
import com.facebook.biddingkit.result.Bid;
import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.bidders.CallableBidder;
import com.facebook.biddingkit.gen.BidParams;
import com.facebook.biddingkit.gen.ChartboostAdFormat;
import com.facebook.biddingkit.http.client.HttpResponse;
import com.facebook.biddingkit.http.util.RequestUtils;
import com.facebook.biddingkit.settings.AuctionSettings;

import org.json.JSONObject;

public class ChartboostBidder implements CallableBidder {

  public static String BIDDER_NAME = "CHARTBOOST_BIDDER";
  protected final ChartboostBidderBuilder builder;
  private final ChartboostConfig config;

  public ChartboostBidder(ChartboostBidderBuilder builder) {
    this.builder = builder;
    // The configuration is read once here, so the bid URL stays fixed for the life of this bidder.
    this.config = new ChartboostConfig(AuctionSettings.getConfiguration());
  }

  @Override
  public JSONObject getBidderPayload(String auctionId) {
    return buildPayload(auctionId, System.currentTimeMillis());
  }

  private JSONObject buildPayload(String auctionId, long timeStartedRequest) {
    builder.setRequestId(auctionId);
    return ChartboostBidderPayloadBuilder.build(builder, timeStartedRequest);
  }

  @Override
  public BidParams requestBid(String auctionId) {
    long timeStartedRequest = System.currentTimeMillis();
    // builder.getTmax() serves both as the HTTP timeout here and as the tmax value inside the
    // payload.
    HttpResponse response =
        RequestUtils.post(
            config.getBidUrl(),
            builder.getTmax(),
            buildPayload(auctionId, timeStartedRequest).toString());
    // Returns null when no response or an empty body came back.
    return ChartboostBidBuilder.build(response, timeStartedRequest);
  }

  @Override
  public String getBidderName() {
    return BIDDER_NAME;
  }

  /**
   * No request is sent for display wins or auction results; both notifications are ignored.
   */
  @Override
  public void notifyDisplayWinner(String placementId, @Nullable Bid cachedEntry, String auctionId) {

  }

  @Override
  public void notifyAuctionResult(String placementId, @Nullable AuctionResult auctionResult, String auctionId) {

  }

  /**
   * Data object that provides all parameters ads are generated from Chartboost The data are used to create the bid request
   */
  public static class ChartboostBidderBuilder {

    private final String displayManagerVersion;
    private String requestId;
    private String storeUrl;
    private String[] categories;
    private String publisherName;
    private String publisherId;
    private String appId;
    private String tagId;
    /**
     * consent defaults to true and gdpr to false. They are sent as user.ext.consent and
     * regs.ext.gdpr, each as 1 or 0.
     */
    private boolean consent = true;
    private boolean gdpr = false;
    /**
     * Read from AuctionSettings when the builder is created, so a later change to the auction
     * timeout does not reach an existing builder.
     */
    private int tmax = AuctionSettings.getAuctionTimeout();
    /**
     * Video duration limits, written as minduration and maxduration only when the ad format has
     * video.
     */
    private int minDuration = 5;
    private int maxDuration = 30;
    private boolean skippable = true;
    private boolean coppa;
    private boolean test;
    private ChartboostAdFormat adFormat;

    /**
     * categories and adFormat are dereferenced when the payload is built, so passing null for
     * either makes payload building throw.
     */
    public ChartboostBidderBuilder(String appId, String tagId, String publisherId, String publisherName, ChartboostAdFormat adFormat, String storeUrl,
        String[] categories, String displayManagerVersion) {
      this.appId = appId;
      this.tagId = tagId;
      this.adFormat = adFormat;
      this.storeUrl = storeUrl;
      this.publisherId = publisherId;
      this.categories = categories;
      this.publisherName = publisherName;
      this.displayManagerVersion = displayManagerVersion;
    }

    protected int getMinDuration() {
      return minDuration;
    }

    protected int getMaxDuration() {
      return maxDuration;
    }

    protected ChartboostBidderBuilder setRequestId(String requestId) {
      this.requestId = requestId;
      return this;
    }

    protected boolean isSkippable() {
      return skippable;
    }

    protected boolean isConsent() {
      return consent;
    }

    protected boolean isGdpr() {
      return gdpr;
    }

    protected String getAppId() {
      return appId;
    }

    protected String getTagId() {
      return tagId;
    }

    @Nullable
    protected ChartboostAdFormat getAdFormat() {
      return adFormat;
    }

    protected boolean isTest() {
      return test;
    }

    protected boolean isCoppa() {
      return coppa;
    }

    protected String getPublisherId() {
      return publisherId;
    }

    protected int getTmax() {
      return tmax;
    }

    protected String getRequestId() {
      return requestId;
    }

    protected String getStoreUrl() {
      return storeUrl;
    }

    protected String[] getCategories() {
      return categories;
    }

    protected String getPublisherName() {
      return publisherName;
    }

    protected String getDisplayManagerVersion() {
      return displayManagerVersion;
    }

    /**
     * The bidder keeps a reference to this builder, not a copy.
     */
    public Bidder build() {
      return new ChartboostBidder(this);
    }
  }
}
