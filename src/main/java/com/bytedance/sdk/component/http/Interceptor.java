package com.bytedance.sdk.component.http;

/**
 * A step that a config runs around each of its calls, in the order they were added.
 */
public interface Interceptor {
}
