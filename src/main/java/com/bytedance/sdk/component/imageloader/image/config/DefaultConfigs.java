package com.bytedance.sdk.component.imageloader.image.config;

import com.bytedance.sdk.component.imageloader.DiskCache;
import com.bytedance.sdk.component.imageloader.image.cache.CacheConfig;

import java.io.File;

/**
 * The disk caches a request falls back on; CacheConfig makes them.
 */
public final class DefaultConfigs {

  /**
   * Static factories only.
   */
  private DefaultConfigs() {
  }

  /**
   * Each call asks CacheConfig for the cache of this directory.
   */
  public static DiskCache createDiskCache(File directory) {
    return CacheConfig.diskCacheFor(directory);
  }

  public static DiskCache defaultDiskCache() {
    return CacheConfig.defaultDiskCache();
  }
}
