package com.bytedance.sdk.component.http;

/**
 * What a request names as the maker of its calls.
 */
public interface CallFactory {
}
