package com.bytedance.sdk.component.imageloader.image.cache.memory;

import android.util.LruCache;

import com.bytedance.sdk.component.imageloader.Cache;

/**
 * A memory cache sized in bytes; the least recently used entries leave first. Memory holds only
 * this run, so the caches need no version.
 */
abstract class MemoryLruCache<V> implements Cache<String, V> {

  private final LruCache<String, V> entries;

  MemoryLruCache(int maxBytes) {
    // The anonymous class has its own sizeOf, so the call must name MemoryLruCache.this. maxBytes
    // holds only if sizeOf counts bytes.
    entries = new LruCache<String, V>(maxBytes) {
      @Override
      protected int sizeOf(String key, V value) {
        return MemoryLruCache.this.sizeOf(value);
      }
    };
  }

  abstract int sizeOf(V value);

  static int share(int divisor) {
    // Clamped because LruCache takes an int. For example, divisor 8 with a 512 MiB heap gives 64
    // MiB.
    return (int) Math.min(Runtime.getRuntime().maxMemory() / divisor, Integer.MAX_VALUE);
  }

  @Override
  public V get(String key) {
    return entries.get(key);
  }

  @Override
  public boolean put(String key, V value) {
    entries.put(key, value);
    // Always reports success. LruCache may evict the new entry at once if it alone exceeds
    // maxBytes.
    return true;
  }

  @Override
  public boolean remove(String key) {
    return entries.remove(key) != null;
  }
}
