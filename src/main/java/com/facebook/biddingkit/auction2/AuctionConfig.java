/*
 * Reads the auction timeout from a JSON settings string and stores it in the shared
 * AuctionSettings. An empty or unparsable string leaves the stored timeout unchanged, and
 * getTimeoutMs always reads the shared value.
 */
package com.facebook.biddingkit.auction2;

import android.text.TextUtils;

import com.facebook.biddingkit.settings.AuctionSettings;
import com.facebook.biddingkit.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class AuctionConfig {

  public AuctionConfig(String auctionConfig) {
    if (TextUtils.isEmpty(auctionConfig)) {
      Logger.log("AuctionConfig", "Empty configuration");
      return;
    }
    JSONObject configJson;
    try {
      configJson = new JSONObject(auctionConfig);
      JSONObject config = configJson.optJSONObject("auction");
      // For example, {"auction":{"timeout_ms":500}} makes 500 the timeout for every auction that
      // reads it afterwards.
      if (config != null && config.has("timeout_ms")) {
        AuctionSettings.setTimeoutMs(config.getInt("timeout_ms"));
      }
    } catch (JSONException e) {
      Logger.logError("AuctionConfig", "Failed to parse configuration.", e);
    }
  }

  public int getTimeoutMs() {
    return AuctionSettings.getTimeoutMs();
  }

}
