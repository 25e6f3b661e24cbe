/*
 * Receiver for an asynchronous call's outcome: onResponse gets the response, onFailure the
 * IOException.
 */
package com.bytedance.sdk.component.http;

import java.io.IOException;

/**
 * 封装http 异步callback
 */
public interface Callback {

  public void onResponse(Call r, Response2 response) throws IOException;

  public void onFailure(Call r, IOException e);
}
