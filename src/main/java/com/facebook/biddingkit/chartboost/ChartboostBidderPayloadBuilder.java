/*
 * Assembles the Chartboost bid request JSON from a ChartboostBidderBuilder and the running device.
 * It holds one impression with a banner, plus a video object for video formats, and adds the app,
 * device, user, regs and top-level auction fields. build calls one helper per section. Device
 * details come from the AuctionSettings context and DeviceUtils rather than from the builder, so
 * AuctionSettings must hold a context before the first call.
 */
package com.facebook.biddingkit.chartboost;

import android.os.Build;
import android.util.DisplayMetrics;

import com.facebook.biddingkit.chartboost.ChartboostBidder.ChartboostBidderBuilder;
import com.facebook.biddingkit.gen.ChartboostAdFormat;
import com.facebook.biddingkit.logging.Logger;
import com.facebook.biddingkit.settings.AuctionSettings;
import com.facebook.biddingkit.utils.DeviceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the bid request payload sent to Chartboost.
 */
class ChartboostBidderPayloadBuilder {

  protected static JSONObject build(ChartboostBidderBuilder data, long timeStarted) {
    JSONObject payload = new JSONObject();
    // Only JSONException is caught. A failure part-way returns the keys already added, while a
    // NullPointerException from missing categories or a missing ad format reaches the caller.
    try {
      payload.put("id", data.getRequestId());
      payload.put("imp", buildImp(data));
      payload.put("app", buildApp(data));
      payload.put("device", buildDevice());
      payload.put("user", buildUser(data));
      payload.put("test", data.isTest() ? 1 : 0);
      payload.put("at", 1);
      payload.put("tmax", data.getTmax());
      payload.put("regs", buildRegs(data));
    } catch (JSONException e) {
      Logger.error("ChartboostBidderPayloadBuilder", "Creating Chartboost Bidder Payload failed", e);
    }

    Logger.debug("ChartboostBidderPayloadBuilder", "Bid request for Chartboost: " + payload
        .toString());

    return payload;
  }

  // Does not support multiple impressions so an array of size == 1 will be returned
  private static JSONArray buildImp(ChartboostBidderBuilder data) throws JSONException {
    JSONArray imp = new JSONArray();
    // putOpt skips null values, so video is left out for formats without video, and
    // displaymanagerver is left out when no version was given.
    imp.put(new JSONObject()
        .put("id", "Fb Ad Impression")
        .putOpt("banner", buildBanner(data))
        .putOpt("video", buildVideo(data))
        .put("displaymanager", "Chartboost-Android-SDK")
        .putOpt("displaymanagerver", data.getDisplayManagerVersion())
        .put("instl", data.getAdFormat().getInstl())
        .put("tagid", data.getTagId())
        .put("bidfloor", 0.1f)
        .put("bidfloorcur", "USD")
        .put("secure", 1)
    );
    return imp;
  }

  /**
   * The banner object is built for every format, video ones included, from the format's width,
   * height, position and placement type.
   */
  private static JSONObject buildBanner(ChartboostBidderBuilder data) throws JSONException {
    ChartboostAdFormat adFormat = data.getAdFormat();
    return new JSONObject()
        .put("w", adFormat.getWidth())
        .put("h", adFormat.getHeight())
        .put("pos", adFormat.getPos())
        .put("topframe", 1)
        .put("api", new JSONArray().put(3))
        .put("ext", new JSONObject().put("placementtype", adFormat.getPlacementType()));
  }

  @SuppressWarnings("ConstantConditions")
  private static JSONObject buildVideo(ChartboostBidderBuilder data) throws JSONException {
    ChartboostAdFormat adFormat = data.getAdFormat();
    // Returning null here is what removes the video key from the impression.
    if (!adFormat.hasVideo()) {
      return null;
    }

    // Width and height repeat the banner's. skip is 1 when the builder is skippable, which it is
    // by default.
    return new JSONObject()
        .put("mimes", new JSONArray().put("video/mp4"))
        .put("minduration", data.getMinDuration())
        .put("maxduration", data.getMaxDuration())
        .put("protocols", new JSONArray().put(1).put(2).put(3).put(5).put(6))
        .put("w", adFormat.getWidth())
        .put("h", adFormat.getHeight())
        .put("placement", 5)
        .put("linearity", 1)
        .put("skip", data.isSkippable() ? 1 : 0)
        .put("delivery", new JSONArray().put(1).put(2))
        .put("pos", 7)
        .put("companiontype", new JSONArray().put(1).put(2))
        .put("ext", new JSONObject()
            .put("placementtype", adFormat.getPlacementType()));
  }

  private static JSONObject buildApp(ChartboostBidderBuilder data) throws JSONException {
    JSONArray cat = new JSONArray();
    // Categories are copied in their given order; an empty array yields an empty cat list.
    for(String category : data.getCategories()) {
      cat.put(category);
    }

    return new JSONObject()
        .put("id", data.getAppId())
        .put("name", DeviceUtils.getAppName(AuctionSettings.getContext()))
        .put("bundle", DeviceUtils.getCreatorPackageName(AuctionSettings.getContext()))
        .put("storeurl", data.getStoreUrl())
        .put("cat", cat)
        .put("publisher", new JSONObject()
            .put("id", data.getPublisherId())
            .put("name", data.getPublisherName()));
  }

  private static JSONObject buildDevice() throws JSONException {
    // Screen height and width are taken from the display metrics, in pixels.
    DisplayMetrics displayMetrics = AuctionSettings.getContext().getResources().getDisplayMetrics();

    // org.json's put drops a key whose value is null, so a missing http.agent property or
    // advertising id leaves ua or ifa out instead of failing.
    return new JSONObject()
        .put("ua", System.getProperty("http.agent"))
        .put("lmt", DeviceUtils.isLimitAdTrackingEnabled(AuctionSettings.getContext()) ? 1 : 0)
        .put("devicetype", 1)
        .put("make", Build.MANUFACTURER)
        .put("model", Build.MODEL)
        .put("os", "Android")
        .put("osv", Build.VERSION.RELEASE)
        .put("h", displayMetrics.heightPixels)
        .put("w", displayMetrics.widthPixels)
        .put("language", AuctionSettings.getContext().getResources().getConfiguration().locale.getLanguage())
        .put("carrier", DeviceUtils.getNetworkOperatorName2(AuctionSettings.getContext()))
        .put("connectiontype", DeviceUtils.getNetworkType(AuctionSettings.getContext()))
        .put("ifa", DeviceUtils.getAdvertisingId(AuctionSettings.getContext()));
  }

  private static JSONObject buildUser(ChartboostBidderBuilder data) throws JSONException {
    return new JSONObject()
        .put("ext", new JSONObject().put("consent", data.isConsent() ? 1 : 0));
  }

  private static JSONObject buildRegs(ChartboostBidderBuilder data) throws JSONException {
    // coppa and gdpr default to false in the builder, so with the defaults both are sent as 0.
    return new JSONObject()
        .put("coppa", data.isCoppa() ? 1 : 0)
        .put("ext", new JSONObject().put("gdpr", data.isGdpr() ? 1 : 0));
  }
}
