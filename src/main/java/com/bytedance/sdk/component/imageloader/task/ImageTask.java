package com.bytedance.sdk.component.imageloader.task;

import com.bytedance.sdk.component.image.ImageRequestImpl;

/**
 * One stage of a load. It ends the request through its callback or enqueues the next stage.
 */
public interface ImageTask {
  String getName();

  /**
   * Must end the request or enqueue a stage, or the callback never fires.
   */
  void run(ImageRequestImpl request);
}
