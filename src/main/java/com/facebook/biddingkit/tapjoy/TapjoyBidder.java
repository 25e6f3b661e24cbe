package com.facebook.biddingkit.tapjoy;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.bidders.CallableBidder;
import com.facebook.biddingkit.gen.BidParams;
import com.facebook.biddingkit.gen.TapjoyAdFormat;
import com.facebook.biddingkit.http.client.HttpResponse;
import com.facebook.biddingkit.http.util.RequestUtils;
import com.facebook.biddingkit.logging.Logger;
import com.facebook.biddingkit.result.AuctionResult;
import com.facebook.biddingkit.result.Bid;
import com.facebook.biddingkit.settings.AuctionSettings;
import com.facebook.biddingkit.utils.DeviceUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Interface to Tapjoy
 *
 */
public class TapjoyBidder implements CallableBidder {
  public static String BIDDER_NAME = "TAPJOY_BIDDER";

  protected final Params params;
  protected final TapjoyConfig config;

  /**
   * Stores a notifier for every async bid request, keys are auctionId
   */
  private Map<String, TapjoyNotifier> notifiers;

  /**
   * Constructor
   *
   * @param params Adapter params
   */
  private TapjoyBidder(Params params) {
    this.params = params;
    // Synchronized because bid and the notify calls can run on different threads for different
    // auctions.
    notifiers = Collections.synchronizedMap(new HashMap<String, TapjoyNotifier>());
    // Config is read once per bidder instance, so later changes to the auction settings reach only
    // bidders built afterwards.
    config = new TapjoyConfig(AuctionSettings.getConfig());
  }

  /**
   * Return the name of the bidder
   *
   * @return name of the bidder
   */
  @Override
  public String getName() {
    return BIDDER_NAME;
  }

  /**
   * Request bids from Tapjoy
   *
   * @param auctionId id of current auction
   * @return Bid result
   */
  @Override
  public BidParams bid(String auctionId) {
    // The notifier is registered before the blocking HTTP call, so a display notification for this
    // auction finds it even while the request is in flight.
    notifiers.put(auctionId, new TapjoyNotifier(auctionId));

    long startTime = System.currentTimeMillis();
    // Blocking POST bounded by the params timeout; buildPayload also stores auctionId on the
    // shared params, so overlapping bids on one bidder overwrite each other's id.
    HttpResponse response = RequestUtils.post(config.getBidUrl(), params.getTimeout(), buildPayload(auctionId).toString());

    // May return null when there is no response or the body is empty; the notifier then keeps a
    // null bid and later builds an empty URL.
    TapjoyBid bid = TapjoyBidBuilder.buildBid(response, startTime, params.placementName);

    // The entry can only be gone if another caller replaced the map contents; a second bid with
    // the same auctionId replaces the earlier notifier.
    if (notifiers.containsKey(auctionId)) {
      notifiers.get(auctionId).setBid(bid);
    } else {
      Logger.debug("TapjoyBidder", "Failed to find bidder in notifiers list");
    }
    return bid;
  }

  /**
   * Builds the payload
   *
   * @param auctionId more information necessary to add to the payload header
   * @return header with all payload text included.
   */
  @Override
  public JSONObject buildPayload(String auctionId) {
    params.setAuctionId(auctionId);
    return TapjoyPayloadBuilder.buildRequest(params);
  }

  /**
   * Determine if this bidder won or lost
   *
   * @param winner    the winning bid information to notify in to
   * @param impressionId id of impression used in the display request (the shown view)
   */
  @Override
  public void notifyDisplayWinner(String impressionId, @Nullable Bid winner,
                                  String auctionId) {
    // Ensure that winner is a Bid object
    if (winner == null) {
      Logger.error("TapjoyBidder", "Received null winner entry to notify in display winner");
      return;
    }

    // Notifiers are never removed, so the map grows by one entry per auction id seen.
    TapjoyNotifier notifier = notifiers.get(auctionId);

    // Ensure notifier is instantiated
    if (notifier != null) {
      notifier.notifyWinner(impressionId, winner);
    } else {
      Logger.error("TapjoyBidder", "Tapjoy Bidder did not get to initialize notifier", new Throwable());
    }
  }

  @Override
  public void notifyLoss(String impressionId, @Nullable AuctionResult auctionResult,
                         String auctionId) {
    // Losses are not reported on this path; only notifyDisplayWinner sends anything.
    return;
  }

  /**
   * Adapter argument params
   */
  public static class Params {
    /**
     * SDK key
     */
    private String sdkKey;
    /**
     * Name to use for placement configuration
     */
    private String placementName;
    /**
     * ad format
     */
    private TapjoyAdFormat format;

    /**
     * Sent as app.ext.token in the bid request.
     */
    private String token;

    /**
     * Default timeout for bids.
     */
    private int timeout = AuctionSettings.getDefaultTimeout();

    /**
     * Test mode flag - bid for test impressions
     */
    private boolean test;

    /**
     * Whether the request is subject to COPPA.
     */
    private boolean coppa;

    /**
     * Auction Id
     */
    private String auctionId;

    /**
     * Constructor.
     *
     * @param sdkKey        SDK key
     * @param placementName Name to use for placement settings
     * @param format        ad format
     * @param token         token sent with the bid request
     */
    public Params(String sdkKey, String placementName, TapjoyAdFormat format, String token) {
      this.sdkKey = sdkKey;
      this.placementName = placementName;
      this.format = format;
      this.token = token;
    }

    /**
     * Set the auction id
     *
     * @param auctionId id of current auction
     * @return these params
     */
    public Params setAuctionId(String auctionId) {
      this.auctionId = auctionId;
      return this;
    }

    protected String getSdkKey() {
      return sdkKey;
    }

    protected String getPlacementName() {
      return placementName;
    }

    protected TapjoyAdFormat getFormat() {
      return format;
    }

    /**
     * Evaluated on each call, so every payload reflects the device setting at request time.
     */
    protected boolean isLimitAdTracking() {
      return DeviceUtils.isLimitAdTrackingEnabled(AuctionSettings.getContext());
    }

    protected boolean isTest() {
      return test;
    }

    protected boolean isCoppa() {
      return coppa;
    }

    protected String getToken() {
      return token;
    }

    protected int getTimeout() {
      return timeout;
    }

    protected String getAuctionId() {
      return auctionId;
    }

    /**
     * Every call builds a new bidder that shares this Params instance, including its auctionId.
     */
    public Bidder build() {
      return new TapjoyBidder(this);
    }

    /**
     * Fixed value used as the impression id in every request.
     */
    protected String getImpressionId() {
      return "Tapjoy Ad Impression";
    }
  }
}
