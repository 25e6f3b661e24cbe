/*
 * Pairs a MediaType with string content as a POST payload; the no-argument constructor leaves both
 * null.
 */
package com.bytedance.sdk.component.http;

/**
 * 封装http请求body
 */
public class RequestBody {

  public MediaType method;
  public String content;


  public RequestBody() {

  }

  public RequestBody(MediaType m, String c) {
    this.method = m;
    this.content = c;
  }


  public static RequestBody of(MediaType m, String c) {
    return new RequestBody(m, c);
  }

}
