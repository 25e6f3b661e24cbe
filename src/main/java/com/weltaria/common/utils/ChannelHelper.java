package com.weltaria.common.utils;

import com.weltaria.common.ConfigHelper;
import com.weltaria.common.UserAppHelper;

/**
 * The publishing channel: its name and its number (meta-data CHANNEL_ID).
 */
public class ChannelHelper {
    private static final ChannelHelper sInstance = new ChannelHelper();

    public static ChannelHelper getInstance() {
        return sInstance;
    }

    public String getChannel() {
        return UserAppHelper.getAppChannelStatic();
    }

    public int getChannelId() {
        return ConfigHelper.getInt("CHANNEL_ID", 0);
    }
}
