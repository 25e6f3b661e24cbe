package com.bytedance.sdk.component.http;

/**
 * A client made from one config; its calls carry that config's timeouts and interceptors.
 */
public final class HttpClient {

  /**
   * Fixed for the client's life: other timeouts need a new client.
   */
  public final HttpConfig config;

  public HttpClient(HttpConfig config) {
    this.config = config;
  }
}
