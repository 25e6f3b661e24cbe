package com.bytedance.sdk.component.imageloader.task;

import com.bytedance.sdk.component.image.ImageManager;
import com.bytedance.sdk.component.image.ImageRequestImpl;

/**
 * Second stage: the bytes kept under the request's file name, in memory or on disk, go to decoding;
 * without them the network comes next, unless the request reads from the cache only.
 */
class DiskCacheTask implements ImageTask {

  @Override
  public String getName() {
    return "disk_cache";
  }

  @Override
  public void run(ImageRequestImpl request) {
    ImageManager manager = request.getRequestConfig();
    String fileName = manager.getMemoryCache().generateFileName(request);
    // The resource cache is checked before the loader, under the file name that NetworkTask and
    // DecodeTask write.
    byte[] data = manager.getResource(request.getDiskCache()).get(fileName);
    if (data == null) {
      data = manager.getLoader(request.getDiskCache()).get(fileName);
    }
    if (data != null) {
      // Cached bytes carry no headers and are marked fromCache.
      request.enqueue(new DecodeTask(data, null, true));
    } else if (request.isFromCacheOnly()) {
      // A cache-only request never reaches the network.
      new ErrorResponse(1002, "not in cache", null).run(request);
    } else {
      request.enqueue(new NetworkTask());
    }
  }
}
