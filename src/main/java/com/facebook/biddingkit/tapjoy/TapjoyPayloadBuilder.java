package com.facebook.biddingkit.tapjoy;

import android.os.Build;

import com.facebook.biddingkit.gen.FBAdBidAuctionType;
import com.facebook.biddingkit.gen.TapjoyAdFormat;
import com.facebook.biddingkit.logging.Logger;
import com.facebook.biddingkit.settings.AuctionSettings;
import com.facebook.biddingkit.utils.DeviceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates payload to make relevant TapjoyBidder request
 */

class TapjoyPayloadBuilder {

  // When set, device fields are sent empty
  private static boolean redactDeviceInfo;

  protected static JSONObject buildRequest(TapjoyBidder.Params params) {
    JSONObject payload = new JSONObject();
    try {
      // On a JSONException the fields added before the failure stay in the payload, which is still
      // returned.
      payload
        .put("id", params.getAuctionId())
        .put("imp", buildImpressions(params))
        .put("app", new JSONObject()
          .put("bundle", getPackageName2())
          .put("ext", new JSONObject()
            .put("sdk_key", params.getSdkKey())
            .put("placement_name", params.getPlacementName())
            .put("token", params.getToken())))
        .put("device", new JSONObject()
          .put("ifa", getAdvertisingId())
          .put("lmt", params.isLimitAdTracking() ? 1 : 0)
          .put("make", getManufacturer())
          .put("model", getModel())
          .put("os", "Android")
          .put("osv", getOsVersion()))
        .put("regs", new JSONObject()
          .put("coppa", params.isCoppa() ? 1 : 0))
        .put("at", FBAdBidAuctionType.FIRST_PRICE.getValue())
        .put("test", params.isTest() ? 1 : 0)
        .put("tmax", params.getTimeout());
    } catch (JSONException e) {
      Logger.error("TapjoyBidderPayloadBuilder", "Creating Tapjoy Bidder Payload failed", e);
    }
    // Logs the full request, including the advertising id unless redacted.
    Logger.debug("TapjoyBidderPayloadBuilder", "Bid request for Tapjoy: " + payload.toString());
    return payload;
  }

  /**
   * Builds Impressions for Tapjoy, specific by format label from TapjoyAdFormat.java
   *
   * @param params are the same params passed as bid parameters for TapjoyBidder
   * @return JSONArray of Tapjoy Impressions with specific declaration for ad format used
   * @throws JSONException if building the JSON fails
   */
  private static JSONArray buildImpressions(TapjoyBidder.Params params) throws JSONException {
    // A null format throws a NullPointerException here, which is not caught by the JSONException
    // handler.
    TapjoyAdFormat format = params.getFormat();
    JSONArray impressions = new JSONArray();
    return impressions.put(new JSONObject()
      .put("id", params.getImpressionId())
      .put("displaymanager", "facebook")
      .put(format.getFormatLabel(), buildFormatExtension(format)));
  }

  /**
   * Builds Format Extension of impressions for Tapjoy
   *
   * @param format ad format
   * @return JSONObject with the format extension
   * @throws JSONException if building the JSON fails
   */
  private static JSONObject buildFormatExtension(TapjoyAdFormat format) throws JSONException {
    return new JSONObject().put("ext", new JSONObject()
      .put("rewarded", format.isRewarded())
      .put("skippable", format.isSkippable()));
  }

  /**
   * Each device getter returns "" when redaction is on, keeping the field present but empty.
   */
  private static String getAdvertisingId() {
    if (redactDeviceInfo) {
      return "";
    }
    return DeviceUtils.getAdvertisingId(AuctionSettings.getContext());
  }

  private static String getManufacturer() {
    if (redactDeviceInfo) {
      return "";
    }
    return Build.MANUFACTURER;
  }

  private static String getModel() {
    if (redactDeviceInfo) {
      return "";
    }
    return Build.MODEL;
  }

  private static String getOsVersion() {
    if (redactDeviceInfo) {
      return "";
    }
    return Build.VERSION.RELEASE;
  }

  private static String getPackageName2() {
    if (redactDeviceInfo) {
      return "";
    }
    // Requires the auction settings context to be initialised; otherwise this throws.
    return AuctionSettings.getContext().getPackageName();
  }
}
