/*
 * Receives a load's outcome: the typed response on success, or an error code, message and optional
 * cause.
 */
package com.bytedance.sdk.component.imageloader;

import androidx.annotation.Nullable;

public interface LoadCallback<T> {

    void onSuccess(ImageResponse<T> response);

    void onError(int code, String msg, @Nullable Throwable throwable);
}
