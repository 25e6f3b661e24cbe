/*
 * Exposes one measured duration in milliseconds; responses and network requests each carry one.
 */
package com.bytedance.sdk.component.imageloader;

public interface Timing {

    long getDurationMillis();
}
