package com.weltaria.common.utils;

/**
 * The publishing channel, as ChannelHelper gives it.
 */
public class ChannelInfo {
    private static final ChannelInfo sInstance = new ChannelInfo();

    public static ChannelInfo getInstance() {
        return sInstance;
    }

    /**
     * Same value as ChannelHelper.getChannel.
     */
    public String getChannel() {
        return ChannelHelper.getInstance().getChannel();
    }
}
