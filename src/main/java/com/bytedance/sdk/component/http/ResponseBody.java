package com.bytedance.sdk.component.http;

/**
 * The body of a response.
 */
public interface ResponseBody {
}
