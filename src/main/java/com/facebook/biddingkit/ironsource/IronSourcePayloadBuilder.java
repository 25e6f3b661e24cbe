/*
 * Assembles the JSON body of an IronSource bid request from the builder's values: app data with
 * instance, key and token, the request id, device data, the test flag, one impression and the
 * timeout. The static limitAdTracking flag decides whether device and bundle carry the user agent
 * and the creator package name or are left empty. The flag is false as declared here.
 */
package com.facebook.biddingkit.ironsource;

import com.facebook.biddingkit.logging.Logger;
import com.facebook.biddingkit.settings.AuctionSettings;
import com.facebook.biddingkit.utils.DeviceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class IronSourcePayloadBuilder {

    private static boolean limitAdTracking = false;

    protected static JSONObject buildPayload(IronSourceBidder.Builder builder, long startTime) {
        JSONObject bs = new JSONObject();
        // A JSONException is logged and the partly filled object is returned, so the keys after
        // the failing one are missing.
        try {
            bs.put("app", buildApp(builder));
            bs.put("id", builder.getRequestId());
            bs.put("device", limitAdTracking ? (new JSONObject()) : buildDevice());
            bs.put("test", builder.getTest()? 1 : 0);
            bs.put("imp", buildImpressions(builder));
            bs.put("tmax", builder.getTimeout());
        } catch (JSONException e) {
            Logger.error("IronSourceBidderPayloadBuilder", "Creating IronSource Bidder Payload failed", e);
        }

        Logger.debug("IronSourceBidderPayloadBuilder", "Bid request for IronSource: " + bs.toString());
        return bs;
    }

    private static JSONObject buildDevice() throws JSONException {
        String userAgent = DeviceUtils.getUserAgent(AuctionSettings.getAppContext());
        return (new JSONObject()).put("ua", userAgent);
    }

    private static JSONArray buildImpressions(IronSourceBidder.Builder builder) throws JSONException {
        JSONObject jsonObject = (new JSONObject()).put("instl", builder.getAdFormat().getInstl());
        // put returns the same object, so bid and jsonObject are one impression holding both instl
        // and the fixed impression name.
        JSONObject bid = jsonObject.put("id", builder.getImpressionName());

        return (new JSONArray()).put(bid);
    }

    private static JSONObject buildApp(IronSourceBidder.Builder builder) throws JSONException {
        // instanceId must be a decimal integer string; for "42" the ext carries the number 42.
        // Otherwise parseInt throws NumberFormatException, which the JSONException handler does
        // not catch, so the exception leaves buildPayload.
        int instanceId = Integer.parseInt(builder.getInstanceId());
        JSONObject ext = (new JSONObject())
                .put("instanceId", instanceId).put("applicationKey", builder.getApplicationKey()).put("token", builder.getToken());
        JSONObject app = new JSONObject().put("ext", ext);

        return app.put("bundle", buildBundle());
    }

    private static String buildBundle() {
        return limitAdTracking ? "" : DeviceUtils.getCreatorPackageName(AuctionSettings.getAppContext());
    }
}
