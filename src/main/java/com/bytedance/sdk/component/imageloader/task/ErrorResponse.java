/*
 * Ends a request with a failure: it keeps an error code, a message and a cause that may be null,
 * and hands all three to the request's callback when run, with no stage after it.
 */
package com.bytedance.sdk.component.imageloader.task;

import com.bytedance.sdk.component.image.ImageRequestImpl;

/**
 * Ends a request with an error through its callback.
 */
public class ErrorResponse implements ImageTask {

  private final int code;
  private final String msg;
  private final Throwable throwable;

  public ErrorResponse(int code, String msg, Throwable throwable) {
    this.code = code;
    this.msg = msg;
    this.throwable = throwable;
  }

  @Override
  public String getName() {
    return "error";
  }

  @Override
  public void run(ImageRequestImpl request) {
    request.getCallback().onError(code, msg, throwable);
  }
}
