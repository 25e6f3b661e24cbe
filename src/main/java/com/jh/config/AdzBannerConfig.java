package com.jh.config;

/**
 * A banner zone: refresh and close times in seconds.
 */
public class AdzBannerConfig extends AdzConfig {
    /**
     * Seconds: 30 refreshes the banner every 30 seconds.
     */
    public double banRefreshTime;
    public double banCloseTime;
    /** 1: the banner has a close button. */
    public int closeBtn;
}
