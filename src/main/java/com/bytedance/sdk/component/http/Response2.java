/*
 * Abstract HTTP response with status code, body, headers, receive time and a source; as a
 * Closeable it can be used in try-with-resources, and message may throw IOException.
 */
package com.bytedance.sdk.component.http;

import java.io.Closeable;
import java.io.IOException;

/**
 * 封装http请求相应
 */
public abstract class Response2 implements Closeable {

  public abstract int code();

  public abstract ResponseBody body();

  public abstract long contentLength();

  public abstract Headers2 headers();

  public abstract String header(String key, String defaultValue);

  public abstract long receivedResponseMillis();

  public abstract boolean isSuccessful();

  public abstract BufferedSource source();

  @Override
  public abstract void close();

  public abstract String message() throws IOException;


}
