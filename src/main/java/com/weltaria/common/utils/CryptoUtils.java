package com.weltaria.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the config servers' replies: Base64 text in, UTF-8 text out. With an IV the reply is
 * CBC, without one ECB, both PKCS5-padded. A key that is not 16, 24 or 32 bytes long is padded
 * with zero bytes to the next of these lengths (or cut to 32).
 */
public class CryptoUtils {

    /** The plain text, or "" when the data cannot be decrypted with this key. */
    public static String decrypt(String data, String key, String iv) {
        try {
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            // Example: a 20-byte key is padded to 24 bytes, and a 40-byte key is cut to its first
            // 32.
            int length = keyBytes.length <= 16 ? 16 : keyBytes.length <= 24 ? 24 : 32;
            SecretKeySpec spec = new SecretKeySpec(Arrays.copyOf(keyBytes, length), "AES");
            Cipher cipher;
            if (iv == null) {
                cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, spec);
            } else {
                cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                // The IV must be 16 bytes in UTF-8, or init throws and "" is returned.
                cipher.init(Cipher.DECRYPT_MODE, spec, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            }
            // trim drops the whitespace and line breaks around the Base64 text; a wrong key most
            // often fails the padding check.
            byte[] plain = cipher.doFinal(Base64.decode(data.trim(), Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.log("DBT-CryptoUtils", "decrypt failed: " + e);
            return "";
        }
    }
}
