package com.weltaria.common.managers;

/**
 * Answer of a privacy dialog: 0 refused, -1 over today's frequency limit, other codes go on.
 */
public interface PrivacyDelegate {
    /**
     * The code is read as the type's note describes; msg comes with it.
     */
    void onComplete(int code, String msg);
}
