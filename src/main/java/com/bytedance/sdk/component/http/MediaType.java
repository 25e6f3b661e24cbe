/*
 * Wraps a content-type string, stored as given; instances come only from of.
 */
package com.bytedance.sdk.component.http;

/**
 * 封装http请求头
 */
public final class MediaType {

  private String value;

  private MediaType(String v) {
    this.value = v;
  }

  public static MediaType of(String v) {
    return new MediaType(v);
  }

  public String value() {
    return this.value;
  }


}
