/*
 * A single-method callback that delivers one int height through onComplete.
 */
package com.weltaria.common.utils;

public interface NotchHeightCallback {
    void onComplete(int height);
}
