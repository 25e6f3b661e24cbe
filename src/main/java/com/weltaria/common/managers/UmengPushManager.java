/*
 * Initializes the push messaging SDK for the given Context.
 */
package com.weltaria.common.managers;

import android.content.Context;

/**
 * Push messages.
 */
public interface UmengPushManager {
    void initPushSdk(Context context);
}
