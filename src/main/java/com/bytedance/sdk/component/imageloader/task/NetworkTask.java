package com.bytedance.sdk.component.imageloader.task;

import com.bytedance.sdk.component.image.ImageManager;
import com.bytedance.sdk.component.image.ImageRequestImpl;
import com.bytedance.sdk.component.imageloader.NetworkRequest;
import com.bytedance.sdk.component.imageloader.RequestState;

import java.util.Map;

/**
 * Third stage: fetches the image through the request factory, keeps the bytes in the disk cache
 * and hands them to decoding. The URL is the tag, or the load key when no tag is set.
 */
class NetworkTask implements ImageTask {

  @Override
  public String getName() {
    return "network";
  }

  @Override
  public void run(ImageRequestImpl request) {
    ImageManager manager = request.getRequestConfig();
    final String url = request.getUrl() != null ? request.getUrl() : request.getKey();
    // Nothing here catches an exception from create, so it leaves run.
    NetworkRequest response = manager.getDecoder().create(new RequestState() {
      // A running request is neither canceled nor completed while it is fetched.
      @Override
      public boolean isCancelled() {
        return false;
      }

      @Override
      public boolean isCompleted() {
        return false;
      }

      @Override
      public String getKey() {
        return url;
      }
    });
    // The raw NetworkRequest type makes the casts unchecked.
    byte[] data = (byte[]) response.getBody();
    request.setTiming(response.getTiming());
    // Stored before decoding, so bytes that fail to decode stay in the loader cache.
    manager.getLoader(request.getDiskCache())
        .put(manager.getMemoryCache().generateFileName(request), data);
    // Network bytes keep their response headers and are marked not fromCache.
    request.enqueue(new DecodeTask(data, (Map<String, String>) response.getHeaders(), false));
  }
}
