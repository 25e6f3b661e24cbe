/*
 * Read-only view of a running request: whether it was canceled, whether it completed, and its
 * cache key.
 */
package com.bytedance.sdk.component.imageloader;

public interface RequestState {

    /**
     * 任务是否已经取消
     */
    boolean isCancelled();

    /**
     * 任务是否已经结束
     */
    boolean isCompleted();

    /**
     * 缓存key
     */
    String getKey();
}
