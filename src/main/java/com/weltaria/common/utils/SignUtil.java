/*
 * Signs a query as the upper-case hex of its UTF-8 MD5, 32 characters long, and returns an empty
 * string when MD5 is unavailable.
 */
package com.weltaria.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The signature of a report's query string: its MD5, in hex.
 */
public class SignUtil {
    public static String getSign(String query) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(query.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Two digits per byte, negative bytes included: 0x0A gives "0A" and -1 gives "FF".
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
