package com.jh.config;

/**
 * A video zone (also named VideoAdzConfig and AdzVideoConfig). videotype: 0 rewarded video,
 * 1 insert video.
 */
public class AdzConfig3 extends AdzConfig {
    /**
     * When absent it stays 0, a rewarded video. Only 1 makes VideoAd an insert video.
     */
    public int videotype;
}
