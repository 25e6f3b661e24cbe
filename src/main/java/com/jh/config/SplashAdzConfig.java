package com.jh.config;

/**
 * A splash zone. hotsplash: 0 cold start, 1 return from the background.
 */
public class SplashAdzConfig extends AdzConfig {
    /**
     * When absent it stays 0, the cold-start splash.
     */
    public int hotsplash;
}
