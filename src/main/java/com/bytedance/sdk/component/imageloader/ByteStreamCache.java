package com.bytedance.sdk.component.imageloader;

import java.io.InputStream;

/**
 * stream方式存取
 */
public interface ByteStreamCache extends Cache<String, byte[]> {
  /**
   * Lets cached bytes be read without loading them all into memory.
   */
  InputStream openStream(String key);
}
