/*
 * Receives the notch height in pixels, or 0 when there is none.
 */
package com.weltaria.common.utils;

public interface ScreenHeightListener {
    void onComplete(int result);
}
