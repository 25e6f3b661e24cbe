package com.weltaria.common.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Query data for the config servers: the data encoded as the service servers take it, and its
 * signature (the MD5 of the data, in lower-case hex).
 */
public class RequestEncoder {

    public static String encode(String data) {
        return DataEncoder.encode(data);
    }

    /**
     * data must not be null.
     */
    public static String sign(String data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes(StandardCharsets.UTF_8));
            // %032x keeps leading zeros that BigInteger drops, so the result is always 32 hex
            // digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is always present on the platform, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
