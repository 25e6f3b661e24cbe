package com.bytedance.sdk.component.http;

/**
 * The buffered stream a response is read from.
 */
public interface BufferedSource {
}
