/*
 * Builds a typed network request from a request's state: its key and its cancel and completion
 * flags.
 */
package com.bytedance.sdk.component.imageloader;

public interface RequestFactory<T extends NetworkRequest> {
  T create(RequestState state);
}
