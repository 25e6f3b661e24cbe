/*
 * Collects a screen's text extras into a map and adds its data uri under open_uri.
 */
package com.weltaria.common.utils;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * The text extras a screen was opened with (such as open_source), and its uri as open_uri.
 */
public class IntentParamsUtil {

    public static Map<String, String> parseIntentParams(Intent intent) {
        if (intent == null) {
            // A null intent gives null, while an intent with no extras and no data gives an empty
            // map.
            return null;
        }
        Map<String, String> params = new HashMap<>();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                // Extras that are not strings, such as numbers or parcelables, are dropped.
                if (value instanceof String) {
                    params.put(key, (String) value);
                }
            }
        }
        // A text extra already named open_uri takes priority over the intent's data uri.
        if (intent.getData() != null && !params.containsKey("open_uri")) {
            params.put("open_uri", intent.getDataString());
        }
        return params;
    }
}
