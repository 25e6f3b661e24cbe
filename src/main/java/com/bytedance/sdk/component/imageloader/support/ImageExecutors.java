/*
 * Hands out one pool of four worker threads, made on first use and kept after that.
 */
package com.bytedance.sdk.component.imageloader.support;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageExecutors {

  private static ExecutorService defaultExecutor;

  private ImageExecutors() {
  }

  /**
   * Shared by every loader whose config brings no executor.
   */
  public static synchronized ExecutorService defaultExecutor() {
    // The method's lock makes the check and the creation one step, so concurrent first calls share
    // one pool.
    if (defaultExecutor == null) {
      defaultExecutor = Executors.newFixedThreadPool(4);
    }
    return defaultExecutor;
  }
}
