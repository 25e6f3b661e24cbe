/*
 * Supplies the collaborators an image loader uses; ImageLoaderConfigImpl returns fields set by its
 * builder, and any of them may be null.
 */
package com.bytedance.sdk.component.imageloader;

import java.util.concurrent.ExecutorService;

public interface ImageLoaderConfig {
  KeyGenerator getKeyGenerator();

  ExecutorService getExecutor();

  RequestFactory getRequestFactory();

  BitmapCache getBitmapCache();

  ByteCache getByteCache();

  ByteStreamCache getStreamCache();

  RequestMonitor getRequestMonitor();

  DiskCache getDiskCache();
}
