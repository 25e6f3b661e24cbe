/*
 * Forwards each report call to a wrapped monitor and drops the event while that monitor is null.
 */
package com.bytedance.sdk.component.image;

import com.bytedance.sdk.component.imageloader.RequestMonitor;

public class RequestMonitorDelegate implements RequestMonitor {
  private RequestMonitor delegate;

  @Override
  public void report(String eventName) {
    if (delegate != null) {
      delegate.report(eventName);
    }
  }
}
