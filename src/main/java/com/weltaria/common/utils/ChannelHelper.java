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
        // 0 when the build sets no CHANNEL_ID, so getChannelPackageNo then gives "0".
        return ConfigHelper.getInt("CHANNEL_ID", 0);
    }

    /** The channel package's number (CHANNEL_ID) as the reports send it. */
    public String getChannelPackageNo() {
        return String.valueOf(getChannelId());
    }

    /** The channel's marks, from the settings of those names ("" when the build sets none). */
    public String getChannelFlag() {
        return ConfigHelper.getString("CHANNEL_FLAG", "");
    }

    public String getChannel2Flag() {
        return ConfigHelper.getString("CHANNEL2_FLAG", "");
    }

    public String getChannelCountry() {
        return ConfigHelper.getString("CHANNEL_COUNTRY", "");
    }

    public String getChannelAzb() {
        return ConfigHelper.getString("CHANNEL_AZB", "");
    }

    public String getChannelAb() {
        return ConfigHelper.getString("CHANNEL_AB", "");
    }
}
