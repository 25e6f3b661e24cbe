/*
 * Pairs an error code with its message and an optional cause, all set only by the constructor;
 * ImageRequestImpl keeps one in its memoryCache field.
 */
package com.bytedance.sdk.component.image;

import androidx.annotation.Nullable;

public class LoadError {
  private int code;
  private String message;
  private Throwable throwable;

  public LoadError(int code, String message, Throwable throwable) {
    this.code = code;
    this.message = message;
    this.throwable = throwable;
  }

  public int getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }

  @Nullable
  public Throwable getThrowable() {
    return throwable;
  }
}
