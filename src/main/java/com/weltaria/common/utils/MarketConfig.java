package com.weltaria.common.utils;

import com.weltaria.common.ConfigHelper;

/**
 * The app store the build is published in: the store app's package (setting MarketName; empty
 * lets the system choose).
 */
public class MarketConfig {
    private static final MarketConfig sInstance = new MarketConfig();

    /**
     * One instance shared by the whole app; the value is read from the settings on each call, not
     * cached here.
     */
    public static MarketConfig getInstance() {
        return sInstance;
    }

    /**
     * Returns "" when the build sets no MarketName.
     */
    public String getMarketName() {
        return ConfigHelper.getString("MarketName", "");
    }
}
