package com.weltaria.ad;

import com.weltaria.common.ConfigHelper;

/**
 * Constants of the build's ad and SDK set-up (such as SentryDsn), from its settings.
 */
public class AdsContantReader {

    /**
     * Uses the same lookup as ConfigHelper: a system property first, then manifest meta-data, else
     * defValue.
     */
    public static String getAdsContantValueString(String key, String defValue) {
        return ConfigHelper.getString(key, defValue);
    }
}
