/*
 * Computes MD5 digests of strings and renders bytes as lowercase hexadecimal, two characters per
 * byte with the high nibble first.
 */
package com.bytedance.sdk.component.image.util;

import java.security.MessageDigest;

public class HexDigest {
   private static final char[] HEX_CHARS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

   /**
    * Null or empty input gives null, and so does any exception; otherwise the UTF-8 bytes are
    * hashed into 32 hex characters.
    */
   public static String md5(String content) {
      try {
         if (content != null && content.length() != 0) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(content.getBytes("UTF-8"));
            return toHex(digest.digest());
         } else {
            return null;
         }
      } catch (Exception e) {
         return null;
      }
   }

   public static String toHex(byte[] hash) {
      if (hash == null) {
         throw new NullPointerException("bytes is null");
      } else {
         return toHexRange(hash, 0, hash.length);
      }
   }

   public static String toHexRange(byte[] bytes, int offset, int length) {
      if (bytes == null) {
         throw new NullPointerException("bytes is null");
      } else if (offset >= 0 && offset + length <= bytes.length) {
         char[] chars = new char[length * 2];
         int charsIndex = 0;

         for(int i = 0; i < length; ++i) {
            // Masking with 255 removes sign extension, so byte -1 becomes 255 and renders as "ff",
            // while 10 renders as "0a".
            int val = bytes[i + offset] & 255;
            int nextIndex = charsIndex + 1;
            chars[charsIndex] = HEX_CHARS[val >> 4];
            chars[nextIndex++] = HEX_CHARS[val & 15];
            charsIndex = nextIndex;
         }

         return new String(chars, 0, chars.length);
      } else {
         throw new IndexOutOfBoundsException();
      }
   }
}
