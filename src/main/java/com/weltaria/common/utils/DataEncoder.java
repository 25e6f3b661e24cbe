package com.weltaria.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Request data as the service servers take it: URL-safe Base64 of the UTF-8 text.
 */
public class DataEncoder {

    /**
     * Uses - and _ in place of + and /, with no = padding and no line breaks: "ab" becomes "YWI".
     */
    public static String encode(String data) {
        return Base64.encodeToString(data.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
