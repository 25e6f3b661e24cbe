package com.weltaria.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

import com.weltaria.common.UserAppHelper;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The device's facts for the ad reports. Apps can no longer read the IMEI, IMSI or the Wi-Fi MAC
 * address on current Android; those come back empty.
 */
public class DeviceUtils {

    /** The device id: the Android id (useImei would prefer the IMEI, which apps cannot read). */
    public static String getDeviceId(boolean useImei) {
        // useImei is ignored, so both values of it give the Android id.
        return getAndroidId();
    }

    public static String getAndroidId() {
        String id = Settings.Secure.getString(UserAppHelper.curApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never null; "" when the system has no id.
        return id == null ? "" : id;
    }

    /** Whether the device is rooted (an su binary is installed). */
    public static boolean isBroken() {
        // Only these three paths are checked.
        for (String path : new String[]{"/system/bin/su", "/system/xbin/su", "/sbin/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getImei() {
        return "";
    }

    public static String getImsi() {
        return "";
    }

    public static String getMacAddress(Context context) {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            // A missing wlan0 interface, or one with no address, gives "".
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder text = new StringBuilder();
            for (byte b : mac) {
                // Each byte is written as two lowercase hex digits (a negative byte such as -1
                // becomes "ff"), joined by colons, for example "0a:1b:2c:3d:4e:5f".
                text.append(text.length() == 0 ? "" : ":").append(String.format("%02x", b));
            }
            return text.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Both large and xlarge screens count as tablets.
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The context is not used; this is the default locale's language code.
     */
    public static String getLanguage(Context context) {
        return Locale.getDefault().getLanguage();
    }

    public static String getTimeZone(Context context) {
        return TimeZone.getDefault().getID();
    }
}
