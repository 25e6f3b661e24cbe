/*
 * Resolves the URL that Chartboost bid requests are posted to. It takes chartboost.bid_url from
 * the auction configuration JSON when present and keeps the built-in default otherwise.
 */
package com.facebook.biddingkit.chartboost;

import android.text.TextUtils;

import com.facebook.biddingkit.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class ChartboostConfig {

  private String bidUrl = "https://da.chartboost.com/auction/facebookbiddingkit";

  public ChartboostConfig(String configuration) {
    if (TextUtils.isEmpty(configuration)) {
      Logger.debug("ChartboostConfig", "Empty configuration");
      return;
    }

    // Malformed JSON, a missing chartboost object or a missing bid_url all leave the default in
    // place.
    try {
      JSONObject jsonObject = new JSONObject(configuration);
      JSONObject configObject = jsonObject.optJSONObject("chartboost");
      if (configObject != null && configObject.has("bid_url")) {
        bidUrl = configObject.getString("bid_url");
      }
    } catch (JSONException e) {
      Logger.error("ChartboostConfig", "Failed to parse configuration.", e);
    }
  }

  public String getBidUrl() {
    return bidUrl;
  }
}
