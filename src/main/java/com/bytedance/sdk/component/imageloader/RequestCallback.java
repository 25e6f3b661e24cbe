/*
 * Brackets each named step of a request; ImageRequestImpl calls onStart before and onEnd after
 * each task runs.
 */
package com.bytedance.sdk.component.imageloader;

/**
 * 请求回调
 */

public interface RequestCallback {

  void onStart(String taskName, ImageRequest2 request);

  void onEnd(String taskName, ImageRequest2 request);
}
