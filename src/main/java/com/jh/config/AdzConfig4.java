package com.jh.config;

/**
 * An interstitial zone (the one class behind the names InterstitialAdzConfig, IntersAdzConfig,
 * AdzIntersConfig and AdzInterstitialConfig). playinters: 0 the normal interstitial, 3 the in-game
 * one; countDown in seconds.
 */
public class AdzConfig4 extends AdzConfig {
    /**
     * When absent it stays 0, the normal interstitial.
     */
    public int playinters;
    public double countDown;
}
