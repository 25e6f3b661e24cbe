/*
 * Receives named events for reporting; RequestMonitorDelegate forwards them only while it holds a
 * target.
 */
package com.bytedance.sdk.component.imageloader;

public interface RequestMonitor {

    /**
     * 数据上报
     */
    void report(String eventName);

}
