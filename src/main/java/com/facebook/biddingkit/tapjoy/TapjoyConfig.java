/*
 * Holds the bid endpoint, starting from a built-in default URL. It can be overridden by a
 * "bid_url" key inside a "tapjoy" object of the auction config JSON.
 */
package com.facebook.biddingkit.tapjoy;

import android.text.TextUtils;

import com.facebook.biddingkit.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents configuration params for Tapjoy bidder
 */
class TapjoyConfig {

  private String bidUrl = "https://bid.tapjoy.com/facebook/request";

  public TapjoyConfig(String config) {

    // The default URL is kept when the config is empty, has no "tapjoy" object, lacks "bid_url",
    // or fails to parse.
    if (TextUtils.isEmpty(config)) {
      return;
    }

    try {
      JSONObject tapjoy = new JSONObject(config).optJSONObject("tapjoy");
      if (tapjoy == null) {
        return;
      }

      if (tapjoy.has("bid_url")) {
        bidUrl = tapjoy.getString("bid_url");
      }
    } catch (JSONException e) {
      Logger.error("TapjoyConfig", "Failed to parse configuration.", e);
    }
  }

  public String getBidUrl() {
    return bidUrl;
  }
}
