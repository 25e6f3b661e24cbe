package com.bytedance.sdk.component.imageloader.image.cache;

import android.content.Context;

import com.bytedance.sdk.component.imageloader.DiskCache;

import java.io.File;

/**
 * Makes the disk caches: the default one, set by init, and one for any directory.
 */
public final class CacheConfig {

  /**
   * 50 MiB, which is 52,428,800 bytes.
   */
  private static final long DEFAULT_MAX_SIZE = 50L * 1024 * 1024;
  private static final int VERSION = 1;

  /**
   * Null until init. Before init, the fallback cache reports a null directory.
   */
  private static File defaultDirectory;
  private static DiskCache configured;

  private CacheConfig() {
  }

  /**
   * The config's disk cache, when there is one, is the default; otherwise "image" under the app's
   * cache directory.
   */
  public static synchronized void init(Context context, DiskCache diskCache) {
    // Each init replaces both values. A later init with a null cache falls back to this directory.
    defaultDirectory = new File(context.getCacheDir(), "image");
    configured = diskCache;
  }

  public static synchronized DiskCache defaultDiskCache() {
    // The fallback is a new object on each call, and every one points at the same directory.
    return configured != null ? configured : diskCacheFor(defaultDirectory);
  }

  public static DiskCache diskCacheFor(final File directory) {
    return new DiskCache() {
      @Override
      public boolean isEnabled() {
        return true;
      }

      @Override
      public File getDirectory() {
        return directory;
      }

      @Override
      public long getMaxSize() {
        return DEFAULT_MAX_SIZE;
      }

      @Override
      public boolean isPersistent() {
        return true;
      }

      @Override
      public int getVersion() {
        return VERSION;
      }
    };
  }
}
