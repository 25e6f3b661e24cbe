package com.weltaria.common.utils;

import com.weltaria.common.AppType;

/**
 * The channel a kind of build reports under; both kinds publish on the app's channel.
 */
public class ChannelConfig {
    private static final ChannelConfig sInstance = new ChannelConfig();

    /**
     * Every app type gets the same instance, so every kind reports the same channel.
     */
    public static ChannelConfig forAppType(AppType appType) {
        return sInstance;
    }

    public String getChannel() {
        return ChannelHelper.getInstance().getChannel();
    }
}
