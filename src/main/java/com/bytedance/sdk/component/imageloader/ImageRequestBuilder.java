/*
 * Fluent options for one image request: each setter returns a builder for chaining, and intoView
 * or intoCallback ends the chain and returns the request. In ImageRequestImpl's builder, that
 * final call also dispatches the load at once.
 */
package com.bytedance.sdk.component.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageRequestBuilder {

  ImageRequestBuilder setScaleType(ImageView.ScaleType scaleType);

  ImageRequestBuilder setBitmapConfig(Bitmap.Config config);

  ImageRequestBuilder setWidth(int width);

  ImageRequestBuilder setHeight(int height);

  ImageRequestBuilder setPriority(Priority priority);

  ImageRequestBuilder setRequestCallback(RequestCallback callback);

  ImageRequestBuilder setFromCacheOnly(boolean cacheOnly);

  ImageRequestBuilder setDiskPath(String path);

  /**
   * Bind image tag.
   */
  ImageRequestBuilder setTag3(String tag);

  ImageRequest2 intoView(ImageView view);

  ImageRequest2 intoCallback(LoadCallback callback);

}
