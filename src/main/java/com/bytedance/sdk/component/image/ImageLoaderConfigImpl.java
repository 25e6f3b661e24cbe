/*
 * Holds the collaborators an image loader reads through the ImageLoaderConfig getters: key
 * generator, executor, request factory, the three caches, request monitor and disk cache. Values
 * are gathered on ConfigBuilder, and build() copies them once into a new instance through the
 * private constructor. No setter exists after that point. The builder only has setters for the
 * disk cache, executor and request factory, so in any instance built here the other five fields
 * are null.
 */
package com.bytedance.sdk.component.image;

import android.content.Context;

import com.bytedance.sdk.component.imageloader.BitmapCache;
import com.bytedance.sdk.component.imageloader.ByteCache;
import com.bytedance.sdk.component.imageloader.ByteStreamCache;
import com.bytedance.sdk.component.imageloader.DiskCache;
import com.bytedance.sdk.component.imageloader.ImageLoaderConfig;
import com.bytedance.sdk.component.imageloader.KeyGenerator;
import com.bytedance.sdk.component.imageloader.RequestFactory;
import com.bytedance.sdk.component.imageloader.RequestMonitor;

import java.util.concurrent.ExecutorService;

public class ImageLoaderConfigImpl implements ImageLoaderConfig {

  private KeyGenerator keyGenerator;
  private ExecutorService executor;
  private RequestFactory requestFactory;
  private BitmapCache bitmapCache;
  private ByteCache byteCache;
  private ByteStreamCache streamCache;
  private RequestMonitor requestMonitor;
  private DiskCache diskCache;

  /**
   * Copies the builder's current references, so setter calls made on the builder after build() do
   * not reach this instance.
   */
  private ImageLoaderConfigImpl(ConfigBuilder builder) {
    this.keyGenerator = builder.keyGenerator;
    this.executor = builder.executor;
    this.requestFactory = builder.requestFactory;
    this.bitmapCache = builder.bitmapCache;
    this.byteCache = builder.byteCache;
    this.streamCache = builder.streamCache;
    this.diskCache = builder.diskCache;
    this.requestMonitor = builder.requestMonitor;
  }

  @Override
  public KeyGenerator getKeyGenerator() {
    return keyGenerator;
  }

  @Override
  public ExecutorService getExecutor() {
    return executor;
  }

  @Override
  public RequestFactory getRequestFactory() {
    return requestFactory;
  }

  @Override
  public BitmapCache getBitmapCache() {
    return bitmapCache;
  }

  @Override
  public ByteCache getByteCache() {
    return byteCache;
  }

  @Override
  public ByteStreamCache getStreamCache() {
    return streamCache;
  }

  @Override
  public RequestMonitor getRequestMonitor() {
    return requestMonitor;
  }

  @Override
  public DiskCache getDiskCache() {
    return diskCache;
  }

  /**
   * The context argument is not read; the builder gets no setter calls, so every one of the eight
   * fields of the result is null.
   */
  public static ImageLoaderConfigImpl create(Context context) {
    return new ConfigBuilder()
        .build();
  }

  /**
   * Fluent builder: each setter returns the same builder for chaining, and a repeated call to one
   * setter overwrites the earlier value.
   */
  public static class ConfigBuilder {

    private KeyGenerator keyGenerator;
    private ExecutorService executor;
    private RequestFactory requestFactory;
    private BitmapCache bitmapCache;
    private ByteCache byteCache;
    private ByteStreamCache streamCache;
    private RequestMonitor requestMonitor;
    private DiskCache diskCache;

    public ConfigBuilder() {

    }

    public ConfigBuilder setDiskCache(DiskCache diskCache) {
      this.diskCache = diskCache;
      return this;
    }

    public ConfigBuilder setExecutor(ExecutorService executor) {
      this.executor = executor;
      return this;
    }

    public ConfigBuilder setRequestFactory(RequestFactory requestFactory) {
      this.requestFactory = requestFactory;
      return this;
    }

    /**
     * Each call creates a fresh config from the values held at that moment, so one builder can
     * produce several independent configs.
     */
    public ImageLoaderConfigImpl build() {
      return new ImageLoaderConfigImpl(this);
    }
  }
}
