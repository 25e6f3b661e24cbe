/*
 * Runs as the decode step of a request, taking its caches, display options and callback from the
 * request's ImageManager. Every path ends in exactly one callback, either onSuccess or an
 * ErrorResponse, and the fromCache flag is passed through unchanged into the response.
 */
package com.bytedance.sdk.component.imageloader.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bytedance.sdk.component.image.ImageManager;
import com.bytedance.sdk.component.image.ImageRequestImpl;
import com.bytedance.sdk.component.image.ImageResponseImpl;
import com.bytedance.sdk.component.image.util.ImageFormat;
import com.bytedance.sdk.component.imageloader.KeyGenerator;
import com.bytedance.sdk.component.imageloader.image.display.DisplayOptions;

import java.util.Map;

/**
 * Last stage: decodes the bytes with BitmapFactory, down-sampled to the requested size, keeps the
 * bitmap in the memory cache and delivers it. A GIF is delivered and kept as its bytes, since a
 * bitmap would hold its first frame only. Bytes that decode to no image leave the disk cache.
 */
class DecodeTask implements ImageTask {

  private final byte[] data;
  private final Map<String, String> headers;
  private final boolean fromCache;

  DecodeTask(byte[] data, Map<String, String> headers, boolean fromCache) {
    this.data = data;
    this.headers = headers;
    this.fromCache = fromCache;
  }

  @Override
  public String getName() {
    return "decode";
  }

  @Override
  public void run(ImageRequestImpl request) {
    ImageManager manager = request.getRequestConfig();
    KeyGenerator keys = manager.getMemoryCache();
    // GIF bytes are stored under the file-name key before they are delivered, so a later openFile
    // with the same URL can read them back.
    if (ImageFormat.isGifHeader(data)) {
      manager.getResource(request.getDiskCache()).put(keys.generateFileName(request), data);
      request.getCallback().onSuccess(
          new ImageResponseImpl<byte[]>().populateWithHeaders(request, data, headers, fromCache));
      return;
    }
    DisplayOptions display = manager.toDisplayOptions(request);
    BitmapFactory.Options options = new BitmapFactory.Options();
    // With a zero or negative width or height the image is decoded at full size.
    if (display.width > 0 && display.height > 0) {
      // This first pass only fills outWidth and outHeight, without allocating pixels.
      options.inJustDecodeBounds = true;
      options.inSampleSize = 1;
      BitmapFactory.decodeByteArray(data, 0, data.length, options);
      // The sample size doubles while both halved sides still reach the target. For a 400x300
      // image and a 100x50 target: 1, then 2 (200x150), then 4 (100x75); 8 would give 50 wide, so
      // it stops at 4, never below the target.
      while (options.outWidth / (options.inSampleSize * 2) >= display.width
          && options.outHeight / (options.inSampleSize * 2) >= display.height) {
        options.inSampleSize *= 2;
      }
      // If this stayed true, the second decode would return no bitmap.
      options.inJustDecodeBounds = false;
    }
    options.inPreferredConfig = display.config;
    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
    if (bitmap == null) {
      manager.getLoader(request.getDiskCache()).remove(keys.generateFileName(request));
      new ErrorResponse(1004, "not an image", null).run(request);
      return;
    }
    // The memory cache uses generateKey, not the file name that the disk entries use.
    manager.getDrawable(request.getDiskCache()).put(keys.generateKey(request), bitmap);
    request.getCallback().onSuccess(
        new ImageResponseImpl<Bitmap>().populateWithHeaders(request, bitmap, headers, fromCache));
  }
}
