/*
 * Converts JSON text into an event's parameter map, one entry per top-level key. Text that is not
 * a JSON object is sent whole as the "value" parameter instead.
 */
package com.tallara.common.statistic;

import com.weltaria.common.utils.StatisticUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Events whose parameters come as JSON text (from web pages), sent on as statistics events.
 */
public class StatisticHelper {

    public static void onEvent(String eventId, String json, int[] targets) {
        HashMap<String, Object> params = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // opt keeps nested objects and arrays as JSONObject or JSONArray values rather
                // than flattening them.
                params.put(key, object.opt(key));
            }
        } catch (JSONException e) {
            // For example, the text abc becomes the single parameter value = "abc".
            params.put("value", json);
        }
        StatisticUtils.onNewEvent(eventId, params, targets);
    }
}
