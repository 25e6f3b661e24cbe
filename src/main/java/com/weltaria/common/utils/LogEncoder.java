package com.weltaria.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Release builds write their ad logs encoded (Base64 of the UTF-8 text).
 */
public class LogEncoder {
    public static String encode(String text) {
        // String.valueOf turns null into "null", so a null message never throws.
        return Base64.encodeToString(String.valueOf(text).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
