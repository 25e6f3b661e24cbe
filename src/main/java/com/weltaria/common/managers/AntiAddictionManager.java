/*
 * A single entry point that starts the under-age check.
 */
package com.weltaria.common.managers;

public interface AntiAddictionManager {
    void startUnderAgeCheck();
}
