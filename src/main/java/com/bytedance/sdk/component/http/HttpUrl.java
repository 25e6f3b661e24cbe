package com.bytedance.sdk.component.http;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A parsed http or https URL.
 */
public final class HttpUrl {

  private final URL url;

  private HttpUrl(URL url) {
    this.url = url;
  }

  /**
   * Returns null for null input, a malformed URL or a scheme other than http and https.
   */
  public static HttpUrl parse(String u) {
    try {
      // A null string also ends in the catch below and gives null.
      URL url = new URL(u);
      String scheme = url.getProtocol();
      return scheme.equals("http") || scheme.equals("https") ? new HttpUrl(url) : null;
    } catch (MalformedURLException e) {
      return null;
    }
  }

  @Override
  public String toString() {
    return url.toString();
  }
}
