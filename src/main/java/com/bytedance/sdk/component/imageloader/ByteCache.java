package com.bytedance.sdk.component.imageloader;

/**
 * 字节数组级别缓存，直接存取字节数组
 */

public interface ByteCache extends Cache<String, byte[]> {}
