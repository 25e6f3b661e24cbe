package com.bytedance.sdk.component.imageloader;

/**
 * The thread a request's callback runs on.
 */
public enum ThreadMode {
  /**
   * The only mode, so every callback is posted to the main thread.
   */
  MAIN
}
