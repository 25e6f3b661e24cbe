package com.weltaria.common.utils;

import android.util.Base64;

/**
 * Binary request data as text for a form field: Base64 on one line.
 */
public class EncodeUtils {

    /**
     * Standard Base64 alphabet with = padding, unlike DataEncoder.
     */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
