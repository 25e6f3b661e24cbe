/*
 * Turns a request state's key into one blocking HTTP GET. create opens a connection to the key as
 * a URL and refuses any status but 200. It then reads the whole body into memory, keeps the first
 * value of each named header and times the exchange. Fetched carries all of this back and serves
 * both as the network response and as its own timing record.
 */
package com.bytedance.sdk.component.imageloader.request;

import com.bytedance.sdk.component.imageloader.NetworkRequest;
import com.bytedance.sdk.component.imageloader.RequestFactory;
import com.bytedance.sdk.component.imageloader.RequestState;
import com.bytedance.sdk.component.imageloader.Timing;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches the URL that the request state names over HttpURLConnection.
 */
public final class DefaultRequestFactory implements RequestFactory<NetworkRequest<byte[]>> {

  private DefaultRequestFactory() {
  }

  /**
   * Each call builds a new factory; the private constructor leaves this as the only way to get
   * one.
   */
  public static RequestFactory create() {
    return new DefaultRequestFactory();
  }

  /**
   * A failed connection or a status other than 200 throws, which ends the request with an error.
   */
  @Override
  public NetworkRequest<byte[]> create(RequestState state) {
    // This is taken before the connection opens, so the duration covers connecting, the status,
    // the body and the headers; for example, a gap of 37,400,000 ns becomes 37 ms, since the
    // integer division drops the rest.
    long start = System.nanoTime();
    try {
      HttpURLConnection connection = (HttpURLConnection) new URL(state.getKey()).openConnection();
      try {
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
          throw new IOException("HTTP " + code + " for " + state.getKey());
        }
        byte[] body;
        try (InputStream in = connection.getInputStream()) {
          body = in.readAllBytes();
        }
        Map<String, String> headers = new HashMap<>();
        // The status line comes back under a null key, which is skipped; a header sent several
        // times keeps only its first value.
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
          if (header.getKey() != null) {
            headers.put(header.getKey(), header.getValue().get(0));
          }
        }
        return new Fetched(state.getKey(), body, headers, (System.nanoTime() - start) / 1000000);
      } finally {
        // This runs after the body is read and also after the throw, so the connection is released
        // on both paths.
        connection.disconnect();
      }
    } catch (IOException e) {
      // The IOException is wrapped so that it leaves create as an unchecked exception, with the
      // status message or connection failure as its cause.
      throw new UncheckedIOException(e);
    }
  }

  private static final class Fetched implements NetworkRequest<byte[]>, Timing {
    private final String url;
    private final byte[] body;
    private final Map<String, String> headers;
    private final long durationMillis;

    Fetched(String url, byte[] body, Map<String, String> headers, long durationMillis) {
      this.url = url;
      this.body = body;
      this.headers = headers;
      this.durationMillis = durationMillis;
    }

    @Override
    public String getUrl() {
      return url;
    }

    @Override
    public byte[] getBody() {
      return body;
    }

    @Override
    public Map<String, String> getHeaders() {
      return headers;
    }

    @Override
    public Timing getTiming() {
      // The response is its own timing record, so no separate object is made.
      return this;
    }

    /**
     * Each request is fetched once.
     */
    @Override
    public int getRetryCount() {
      return 0;
    }

    @Override
    public long getDurationMillis() {
      return durationMillis;
    }
  }
}
