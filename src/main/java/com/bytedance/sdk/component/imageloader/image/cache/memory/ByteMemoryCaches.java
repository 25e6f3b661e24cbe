package com.bytedance.sdk.component.imageloader.image.cache.memory;

import com.bytedance.sdk.component.imageloader.ByteCache;

/**
 * Undecoded image bytes in memory, up to a sixteenth of the heap.
 */
public final class ByteMemoryCaches {

  private ByteMemoryCaches() {
  }

  public static ByteCache create(int version) {
    return new Lru(MemoryLruCache.share(16));
  }

  private static final class Lru extends MemoryLruCache<byte[]> implements ByteCache {
    Lru(int maxBytes) {
      super(maxBytes);
    }

    @Override
    int sizeOf(byte[] data) {
      // An entry weighs its array length: a 2,048-byte image counts 2,048 toward the limit.
      return data.length;
    }
  }
}
