package com.weltaria.common;

/**
 * Kind of build: a game of its own, or a game shell built into another app as an SDK.
 */
public enum AppType {
    /**
     * NetClient chooses its thread pool by this value.
     */
    GAME,
    SDK
}
