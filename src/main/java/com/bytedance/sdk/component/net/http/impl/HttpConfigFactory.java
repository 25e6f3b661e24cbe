package com.bytedance.sdk.component.net.http.impl;

import com.bytedance.sdk.component.http.Call;
import com.bytedance.sdk.component.http.HttpClient;
import com.bytedance.sdk.component.http.HttpConfig;
import com.bytedance.sdk.component.http.Request;

/**
 * Makes the concrete config that HttpConfig.ConfigBuilder builds.
 */
public final class HttpConfigFactory {

  private HttpConfigFactory() {
  }

  public static HttpConfig create(HttpConfig.ConfigBuilder builder) {
    return new HttpConfig(builder) {
      @Override
      public HttpClient newClient() {
        // Each call makes a new client, and newCall calls it, so calls share no client.
        return new HttpClient(this);
      }

      /**
       * The request takes this config, and the call binds it to a new client of it.
       */
      @Override
      public Call newCall(Request request) {
        // Set before the Call is built so the request carries this config.
        request.setConfig(this);
        return new Call(newClient(), request);
      }
    };
  }
}
