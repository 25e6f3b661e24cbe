/*
 * Describes an HTTP request: URL, method, header map, an arbitrary body object, an optional
 * RequestBody and the CallFactory meant to run it. RequestBuilder gathers these values, and build
 * returns an anonymous Request that reads the builder's fields on each call. Later changes to that
 * builder therefore show through in requests already built. newBuilder seeds a builder from an
 * existing request.
 */
package com.bytedance.sdk.component.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 封装http请求
 */
public abstract class Request {

  /**
   * RequestBuilder never sets this, so it stays null until setConfig is called.
   */
  public HttpConfig config;




  public void setConfig(HttpConfig config) {
    this.config = config;
  }

  public abstract CallFactory callFactory();

  public abstract HttpUrl url();

  public abstract String method();

  public abstract Object body();

  /**
   * Defaults to null; requests made by RequestBuilder override it to return the builder's
   * RequestBody.
   */
  public RequestBody requestBody() {
    return null;
  }

  public abstract Map<String, List<String>> headers();

  public RequestBuilder newBuilder() {
    return new RequestBuilder(this);
  }

  public static class RequestBuilder {

    HttpUrl url;
    String method;
    Map<String, List<String>> headers;
    Object body;
    RequestBody requestBody;

    CallFactory callFactory;

    public RequestBuilder() {
      this.headers = new HashMap<>();
    }

    public RequestBuilder callFactory(CallFactory callFactory){
      this.callFactory = callFactory;
      return this;
    }

    /**
     * The map returned by headers() is used directly, not copied, so headers added through this
     * builder also land in the source request's map.
     */
    RequestBuilder(Request req) {
      this.url = req.url();
      this.method = req.method();
      this.headers = req.headers();
      this.body = req.body();
      this.requestBody = req.requestBody();
      this.callFactory = req.callFactory();
    }


    public RequestBuilder body(Object body) {
      this.body = body;
      return this;
    }

    public RequestBuilder url(String u) {
      return url(HttpUrl.parse(u));
    }
    public RequestBuilder url(HttpUrl u) {
      this.url = u;
      return this;
    }

    public RequestBuilder addHeader(String key, String v) {
      return addHeaderValue(key, v);
    }

    /**
     * The value list is created on first use of a key, then appended to, so adding Accept twice
     * gives a two-element list; HashMap matches keys exactly, case included.
     */
    public RequestBuilder addHeaderValue(String key, String v) {
      if (!headers.containsKey(key)) {
        headers.put(key, new ArrayList<String>());
      }
      headers.get(key).add(v);

      return this;
    }

    /**
     * Also clears any RequestBody set earlier by post.
     */
    public RequestBuilder get() {
      this.setMethod("GET", null);
      return this;
    }

    private RequestBuilder setMethod(String m, RequestBody body) {
      this.method = m;
      this.requestBody = body;
      return this;
    }

    public RequestBuilder post(RequestBody body) {
      this.setMethod("POST", body);
      return this;
    }

    public Request build() {
      return new Request() {
        @Override
        public Object body() {
          return body;
        }

        @Override
        public HttpUrl url() {
          return url;
        }

        @Override
        public String method() {
          return method;
        }

        @Override
        public Map headers() {
          return headers;
        }

        @Override
        public CallFactory callFactory(){
          return callFactory;
        }

        @Override
        public RequestBody requestBody() {
          return requestBody;
        }

        @Override
        public String toString() {
          return "";
        }
      };
    }
  }

}
