/*
 * Holds the AppLovin bid URL. It starts from a default and is replaced by the bid_url value under
 * an applovin object in the extra data JSON.
 */
package com.facebook.biddingkit.applovin;

import android.text.TextUtils;

import com.facebook.biddingkit.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class ApplovinConfig {
    private String bidUrl = "https://bid.applovin.com/header_facebook";

    public ApplovinConfig(String json) {
        // Null or empty extra data keeps the default URL, as happens before initialization or with
        // the one-argument initialize.
        if (TextUtils.isEmpty(json)) {
            Logger.debug("ApplovinConfig", "Empty configuration");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject jsonObjectApplovin = jsonObject.optJSONObject("applovin");
            if (jsonObjectApplovin != null && jsonObjectApplovin.has("bid_url")) {
                bidUrl = jsonObjectApplovin.getString("bid_url");
            }
        } catch (JSONException e) {
            // Malformed JSON is logged, and the default URL stays.
            Logger.error("ApplovinConfig", "Failed to parse configuration.", e);
        }
    }

    public String getBidUrl() {
        return bidUrl;
    }
}
