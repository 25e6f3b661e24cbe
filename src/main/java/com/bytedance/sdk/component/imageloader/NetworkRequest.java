/*
 * Describes a network fetch by url, typed body, headers, timing and retry count.
 */
package com.bytedance.sdk.component.imageloader;

import java.util.Map;

public interface NetworkRequest<T> {

  String getUrl();

  T getBody();

  Map<String, String> getHeaders();

  Timing getTiming();

  int getRetryCount();
}
