package com.bytedance.sdk.component.imageloader.task;

import android.graphics.Bitmap;

import com.bytedance.sdk.component.image.ImageManager;
import com.bytedance.sdk.component.image.ImageRequestImpl;
import com.bytedance.sdk.component.image.ImageResponseImpl;

/**
 * First stage, the memory cache: a bitmap decoded before for the same key is delivered at once;
 * otherwise the disk cache comes next.
 */
public class StartTask implements ImageTask {

  @Override
  public String getName() {
    return "start";
  }

  @Override
  public void run(ImageRequestImpl request) {
    ImageManager manager = request.getRequestConfig();
    // The key includes size and scale type, so a hit is a bitmap decoded for this same size.
    String key = manager.getMemoryCache().generateKey(request);
    Bitmap bitmap = manager.getDrawable(request.getDiskCache()).get(key);
    if (bitmap == null) {
      request.enqueue(new DiskCacheTask());
    } else {
      // A memory hit carries no headers and is marked fromCache.
      request.getCallback().onSuccess(
          new ImageResponseImpl<Bitmap>().populateWithHeaders(request, bitmap, null, true));
    }
  }
}
