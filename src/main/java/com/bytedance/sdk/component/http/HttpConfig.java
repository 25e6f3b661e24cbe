/*
 * Holds client timeouts, their units and interceptors, all taken from a ConfigBuilder whose build
 * passes the builder to HttpConfigFactory to get a concrete config. Subclasses supply newClient
 * and newCall. newBuilder copies the timeouts and units back into a fresh builder so an altered
 * config can be built, but that builder starts with an empty interceptor list.
 */
package com.bytedance.sdk.component.http;

import com.bytedance.sdk.component.net.http.impl.HttpConfigFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 封装网络层的配置和初始化
 */
public abstract class HttpConfig implements Cloneable {

  public long connectTimeout;
  public TimeUnit connectTimeUnit;

  public long readTimeout;
  public TimeUnit readTimeUnit;

  public long writeTimeout;
  public TimeUnit writeTimeUnit;

  /**
   * This is the builder's own list object, so interceptors added to that builder later also appear
   * here.
   */
  public List<Interceptor> interceptors;

  public abstract HttpClient newClient();

  public abstract Call newCall(Request request);

  public final static class ConfigBuilder {

    /**
     * Each timeout defaults to ten seconds, written as 10 * 1000 in milliseconds.
     */
    public long connectTimeout = 10 * 1000;
    public TimeUnit connectTimeUnit = TimeUnit.MILLISECONDS;

    public long readTimeout = 10 * 1000;
    public TimeUnit readTimeUnit = TimeUnit.MILLISECONDS;

    public long writeTimeout = 10 * 1000;
    public TimeUnit writeTimeUnit = TimeUnit.MILLISECONDS;


    /**
     * Final, so it always exists; the config constructor keeps this same list by reference rather
     * than copying it.
     */
    public final List<Interceptor> interceptors = new ArrayList<>();


    public ConfigBuilder() {
    }

    // Interceptors are not copied from the source config
    public ConfigBuilder(HttpConfig config) {
      this.connectTimeout = config.connectTimeout;
      this.connectTimeUnit = config.connectTimeUnit;
      this.readTimeout = config.readTimeout;
      this.readTimeUnit = config.readTimeUnit;
      this.writeTimeout = config.writeTimeout;
      this.writeTimeUnit = config.writeTimeUnit;
    }

    public ConfigBuilder connectTimeout(long timeout, TimeUnit unit) {
      this.connectTimeout = timeout;
      this.connectTimeUnit = unit;
      return this;
    }

    public ConfigBuilder readTimeout(long timeout, TimeUnit unit) {
      this.readTimeout = timeout;
      this.readTimeUnit = unit;
      return this;
    }

    public ConfigBuilder writeTimeout(long timeout, TimeUnit unit) {
      this.writeTimeout = timeout;
      this.writeTimeUnit = unit;
      return this;
    }

    /**
     * Stored in insertion order; ArrayList accepts null and duplicate entries without complaint.
     */
    public ConfigBuilder addInterceptor(Interceptor interceptor) {
      interceptors.add(interceptor);
      return this;
    }

    public HttpConfig build() {
      return HttpConfigFactory.create(this);
    }
  }

  /**
   * Copies each timeout and its unit field by field, and keeps a reference to the builder's
   * interceptor list.
   */
  public HttpConfig(ConfigBuilder b) {
    this.connectTimeout = b.connectTimeout;
    this.readTimeout = b.readTimeout;
    this.writeTimeout = b.writeTimeout;
    this.interceptors = b.interceptors;
    this.connectTimeUnit = b.connectTimeUnit;
    this.readTimeUnit = b.readTimeUnit;
    this.writeTimeUnit = b.writeTimeUnit;
    this.interceptors = b.interceptors;

  }

  public ConfigBuilder newBuilder() {
    ConfigBuilder builder = new ConfigBuilder(this);
    return builder;
  }

}
