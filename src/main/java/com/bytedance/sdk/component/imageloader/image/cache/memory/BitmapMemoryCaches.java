package com.bytedance.sdk.component.imageloader.image.cache.memory;

import android.graphics.Bitmap;

import com.bytedance.sdk.component.imageloader.BitmapCache;

/**
 * Decoded bitmaps in memory, up to an eighth of the heap.
 */
public final class BitmapMemoryCaches {

  private BitmapMemoryCaches() {
  }

  public static BitmapCache create(int version) {
    return new Lru(MemoryLruCache.share(8));
  }

  /**
   * Lets the request threads share a cache that was not made for it.
   */
  public static BitmapCache wrap(final BitmapCache cache) {
    // Each call holds this wrapper's lock. Calls made to the wrapped cache directly bypass it.
    return new BitmapCache() {
      @Override
      public synchronized Bitmap get(String key) {
        return cache.get(key);
      }

      @Override
      public synchronized boolean put(String key, Bitmap bitmap) {
        return cache.put(key, bitmap);
      }

      @Override
      public synchronized boolean remove(String key) {
        return cache.remove(key);
      }
    };
  }

  private static final class Lru extends MemoryLruCache<Bitmap> implements BitmapCache {
    Lru(int maxBytes) {
      super(maxBytes);
    }

    @Override
    int sizeOf(Bitmap bitmap) {
      // The pixel bytes: a 100×100 ARGB_8888 bitmap weighs 40,000.
      return bitmap.getByteCount();
    }
  }
}
