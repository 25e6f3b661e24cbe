package com.bytedance.sdk.component.imageloader;

import android.widget.ImageView;

/**
 * Read-only view of a request that is handed to callbacks and key generators.
 */
public interface ImageRequest2 {

  ImageView.ScaleType getScaleType();

  int getWidth();

  int getHeight();

  /**
   * Cache key
   */
  String getKey();

  /**
   * Url or other tag
   */
  String getTag();
}
