package com.bytedance.sdk.component.imageloader;

/**
 * Generic key-value cache shared by the bitmap, byte and stream caches.
 */
public interface Cache<K, V> {

    /**
     * 获取缓存
     *
     * @return 缓存值
     */
    V get(K k);

    /**
     * 加入缓存
     *
     * @return 如果成功返回true
     */
    boolean put(K k, V v);

    /**
     * 移除缓存
     *
     * @return 如果成功返回true
     */
    boolean remove(K k);
}
