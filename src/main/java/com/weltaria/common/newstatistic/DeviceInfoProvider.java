/*
 * Lazily created shared instance whose getDeviceInfo builds a new map of three Build fields on
 * each call, so callers may change the map without affecting later calls.
 */
package com.weltaria.common.newstatistic;

import android.content.Context;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * The device's facts as the statistics name them: _brand, _mfr (manufacturer), _dev_model.
 */
public class DeviceInfoProvider {
    private static DeviceInfoProvider instance;

    /**
     * Synchronized so concurrent first calls create one instance.
     */
    public static synchronized DeviceInfoProvider getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfoProvider();
        }
        return instance;
    }

    public Map<String, Object> getDeviceInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("_brand", Build.BRAND);
        info.put("_mfr", Build.MANUFACTURER);
        info.put("_dev_model", Build.MODEL);
        return info;
    }
}
