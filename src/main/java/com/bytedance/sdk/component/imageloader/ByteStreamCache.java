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

  /**
   * Keeps the text under the key, as its UTF-8 bytes.
   */
  boolean save(String key, String text);
}
