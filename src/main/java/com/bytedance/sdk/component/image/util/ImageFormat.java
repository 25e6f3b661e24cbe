/*
 * Inspects raw image bytes without decoding any pixels.
 */
package com.bytedance.sdk.component.image.util;

import android.graphics.BitmapFactory;

public class ImageFormat {
   public static boolean isDecodableBitmap(byte[] data) {
      if (data == null) {
         return false;
      } else {
         BitmapFactory.Options options = new BitmapFactory.Options();
         // Only the header is read, so no bitmap memory is allocated.
         options.inJustDecodeBounds = true;
         BitmapFactory.decodeByteArray(data, 0, data.length, options);
         // Unrecognized or empty data leaves outWidth non-positive, which gives false.
         return options.outWidth > 0;
      }
   }

   public static boolean isGifHeader(byte[] data) {
      // Null or fewer than three bytes gives false; otherwise the first three bytes are compared
      // with fixed values.
      return data != null && data.length >= 3 ? data[0] == 71 && data[1] == 73 && data[2] == 70 : false;
   }
}
