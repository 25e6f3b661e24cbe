/*
 * Percent-encodes a value as UTF-8 for a query string; both null input and an encoding failure
 * come back as an empty string.
 */
package com.ads.Msg;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Query-string encoding of report values.
 */
public class UrlUtil {
    public static String toURLEncoded(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
