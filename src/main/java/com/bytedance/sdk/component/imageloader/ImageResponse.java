/*
 * Result of a load: cache key, data of type T, optional headers, callback flag, timing and failure
 * retry count.
 */
package com.bytedance.sdk.component.imageloader;

import androidx.annotation.Nullable;

import java.util.Map;

public interface ImageResponse<T> {

    String getKey();

    T getData();

    @Nullable
    Map<String, String> getHeaders();

    boolean isCallbackEnabled();

    Timing getTiming();

    /**
     * 失败重试次数
     */
    int getRetryCount();
}
