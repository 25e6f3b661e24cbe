/*
 * Result object handed to LoadCallback.onSuccess, holding data of type T plus values copied from
 * the request that produced it. populate takes a snapshot of the request's tag, key, size,
 * callback flag, timing and retry count. populateWithHeaders also stores the response headers and
 * the from-cache flag, then delegates to populate. Tag, width, height and fromCache are stored but
 * have no getters here.
 */
package com.bytedance.sdk.component.image;

import androidx.annotation.Nullable;

import com.bytedance.sdk.component.imageloader.ImageResponse;
import com.bytedance.sdk.component.imageloader.Timing;

import java.util.Map;

public class ImageResponseImpl<T> implements ImageResponse {

  private T data;
  private String tag;
  private String key;
  private int width;
  private int height;
  private boolean callbackEnabled;
  private Timing timing;
  private int retryCount;
  private Map<String, String> headers;
  private boolean fromCache;

  public ImageResponseImpl() {

  }

  /**
   * Values are read once at call time, so later changes to the request, such as a new retry count,
   * do not show here; returns this for chaining.
   */
  public ImageResponseImpl populate(ImageRequestImpl request, T data) {
    this.data = data;
    this.tag = request.getTag();
    this.key = request.getKey();
    this.width = request.getWidth();
    this.height = request.getHeight();
    this.callbackEnabled = request.isCallbackEnabled();
    this.timing = request.getTiming();
    this.retryCount = request.getRetryCount();

    return this;
  }

  /**
   * headers may be null, and getHeaders then returns null.
   */
  public ImageResponseImpl populateWithHeaders(ImageRequestImpl request, T data,
                                               Map<String, String> headers, boolean fromCache) {
    this.headers = headers;
    this.fromCache = fromCache;
    return populate(request, data);
  }

  @Override
  public String getKey() {
    return key;
  }

  @Override
  public T getData() {
    return data;
  }

  @Override
  @Nullable
  public Map<String, String> getHeaders() {
    return headers;
  }

  @Override
  public boolean isCallbackEnabled() {
    return callbackEnabled;
  }

  @Override
  public Timing getTiming() {
    return timing;
  }

  @Override
  public int getRetryCount() {
    return retryCount;
  }
}
