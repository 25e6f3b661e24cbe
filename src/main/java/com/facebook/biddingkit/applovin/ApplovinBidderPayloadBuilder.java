/*
 * Turns the Builder's values into the JSON body of an AppLovin bid request, with booleans sent as
 * 1 or 0. buildPayload writes the top-level keys, and buildImpressions adds one impression
 * carrying the primary format and, if set, a second one. buildFormat fills each format's size and
 * rewarded type.
 */
package com.facebook.biddingkit.applovin;

import com.facebook.biddingkit.gen.AppLovinAdFormat;
import com.facebook.biddingkit.logging.Logger;
import com.facebook.biddingkit.settings.AuctionSettings;
import com.facebook.biddingkit.utils.DeviceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ApplovinBidderPayloadBuilder {
    ApplovinBidderPayloadBuilder() {
    }

    protected static JSONObject buildPayload(ApplovinBidder.Builder builder) {
        JSONObject bs = new JSONObject();
        // If any put throws, the error is logged and the object is returned with only the keys
        // written before the failure.
        try {
            bs.put("id", builder.getRequestId());
            bs.put("imp", buildImpressions(builder));
            bs.put("app", new JSONObject().put("publisher", new JSONObject().put("id", builder.getPublisherId())));
            bs.put("device", new JSONObject().put("lmt", builder.getLimitAdTracking() ? 1 : 0));
            bs.put("regs", new JSONObject().put("coppa", builder.getCoppa() ? 1 : 0));
            bs.put("at", builder.getAuctionType().getValue());
            bs.put("test", builder.getTest() ? 1 : 0);
            bs.put("tmax", builder.getTimeout());
            bs.put("ext", new JSONObject().put("platformid", builder.getPlatformId()));
            bs.put("user", new JSONObject().put("buyeruid", builder.getBuyerUid()));
        } catch (JSONException e) {
            Logger.error("ApplovinBidderPayloadBuilder", "Creating Applovin Bidder Payload failed", e);
        }

        Logger.debug("ApplovinBidderPayloadBuilder", "Bid request for Applovin: " + bs.toString());
        return bs;
    }

    private static JSONArray buildImpressions(ApplovinBidder.Builder builder) throws JSONException {
        AppLovinAdFormat adFormat = builder.getAdFormat();
        // The impression id is the fixed impression name, and instl comes from the ad format; the
        // primary format object sits under the format's own label.
        JSONObject formats = (new JSONObject()).put("id", builder.getImpressionName()).put("instl", adFormat.getInstl()).put(adFormat.getFormatLabel(), buildFormat(adFormat, adFormat.getFormatLabel()));
        // An empty second label means a single format; otherwise a second size object is added
        // under that label.
        if (!adFormat.getSecondFormatLabelLabel().isEmpty()) {
            formats.put(adFormat.getSecondFormatLabelLabel(), buildFormat(adFormat, adFormat.getSecondFormatLabelLabel()));
        }

        return (new JSONArray()).put(formats);
    }

    private static JSONObject buildFormat(AppLovinAdFormat adFormat, String label) throws JSONException {
        // Height and width are chosen by the app's orientation at call time, so a payload built in
        // landscape differs from one built in portrait.
        JSONObject jsonObject = (new JSONObject()).put("h", adFormat.getHeight(DeviceUtils.isLandscape(AuctionSettings.getAppContext()))).put("w", adFormat.getWidth(DeviceUtils.isLandscape(AuctionSettings.getAppContext())));

        if (!adFormat.getRewarded().isEmpty()) {
            // The ext key is the label followed by type; for a label of video it would be
            // videotype.
            jsonObject.put("ext", (new JSONObject().put(label + "type", adFormat.getRewarded())));
        }
        return jsonObject;
    }
}
