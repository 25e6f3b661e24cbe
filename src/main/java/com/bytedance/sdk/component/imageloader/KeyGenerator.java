/*
 * Derives both the cache key and the cache file name from the same request.
 */
package com.bytedance.sdk.component.imageloader;

public interface KeyGenerator {

    /**
     * 缓存key
     */
    String generateKey(ImageRequest2 request);

    /**
     * 缓存文件名称
     */
    String generateFileName(ImageRequest2 request);
}
