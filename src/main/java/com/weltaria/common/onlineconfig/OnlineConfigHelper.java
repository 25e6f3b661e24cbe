/*
 * Loads a set of name/value parameters in the background. restartRequest checks the in-flight flag
 * and the URL setting under the instance lock, then posts request to HandlerProxy. request fetches
 * and parses the JSON, swaps in a new map and sets paramsReady. The volatile fields let other
 * threads see the swap, and getParam turns a missing name into "".
 */
package com.weltaria.common.onlineconfig;

import com.weltaria.common.ConfigHelper;
import com.weltaria.common.proxy.HandlerProxy;
import com.weltaria.common.utils.LogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The online parameters: one JSON object of name/value pairs fetched from the address in the
 * setting OnlineConfigUrl. Without that setting nothing is asked and the (empty) parameters are
 * ready at once.
 */
public class OnlineConfigHelper {
    private static final String TAG = "DBT-OnlineConfig";
    private static final OnlineConfigHelper sInstance = new OnlineConfigHelper();
    /**
     * The whole map is replaced and never changed in place, so a reader sees either the old map or
     * the complete new one.
     */
    private volatile Map<String, String> params = new HashMap<>();
    private volatile boolean paramsReady;
    /**
     * Guarded by the instance lock. It is set in restartRequest and cleared in request's finally,
     * so a failed fetch still allows a new try.
     */
    private boolean requesting;

    public static OnlineConfigHelper getInstance() {
        return sInstance;
    }

    /**
     * Starts the first request; the answer arrives on a background thread.
     */
    public void init() {
        restartRequest();
    }

    public boolean isParamsReady() {
        return paramsReady;
    }

    public String getParam(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    /**
     * Asks the server again; false while a request is still running.
     */
    public synchronized boolean restartRequest() {
        if (requesting) {
            return false;
        }
        final String url = ConfigHelper.getString("OnlineConfigUrl", null);
        if (url == null || url.isEmpty()) {
            paramsReady = true;
            return true;
        }
        requesting = true;
        HandlerProxy.post(() -> request(url));
        return true;
    }

    private void request(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            Map<String, String> fetched = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // optString gives the text form of any value, so a number 5 becomes "5" and a
                // nested object becomes its JSON text.
                fetched.put(key, json.optString(key));
            }
            // Assigned before paramsReady, so a caller that sees the ready flag also sees the new
            // map.
            params = fetched;
            paramsReady = true;
            LogUtil.log(TAG, "online params: " + fetched.keySet());
        } catch (Exception e) {
            // On failure, params and paramsReady keep their previous values.
            LogUtil.log(TAG, "online params failed: " + e);
        } finally {
            synchronized (this) {
                requesting = false;
            }
        }
    }
}
