/*
 * Read-only view over a flat array that holds each header name at an even slot and its value in
 * the next slot.
 */
package com.bytedance.sdk.component.http;

/**
 * 封装http请求响应头的list
 *
 */
public final class Headers2 {

  private final String[] pairs;

  public Headers2(String[] pairs) {
    this.pairs = pairs;
  }

  public int size() {
    return pairs.length / 2;
  }

  public String name(int index) {
    return pairs[index * 2];
  }

  public String value(int index) {
    return pairs[index * 2 + 1];
  }


}
