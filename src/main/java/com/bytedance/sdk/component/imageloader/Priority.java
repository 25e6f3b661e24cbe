package com.bytedance.sdk.component.imageloader;

/**
 * AUTO shows the image in the request's view; RAW only hands it to the callback.
 */
public enum Priority {
  /**
   * Add new constants at the end, so that code reading ordinal() or values() keeps its meaning.
   */
  AUTO,
  RAW
}
