package com.bytedance.sdk.component.http;

/**
 * One request bound to the client that is to send it.
 */
public final class Call {

  /**
   * Both are fixed when the call is made.
   */
  public final HttpClient client;
  public final Request request;

  public Call(HttpClient client, Request request) {
    this.client = client;
    this.request = request;
  }
}
