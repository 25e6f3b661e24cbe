package com.weltaria.common.utils;

/**
 * File names for downloaded things: the hex MD5 of their address, the same for the same address.
 */
public class FileNameUtil {
    /**
     * The name depends only on the address text; no file extension is added here.
     */
    public static String toFileName(String url) {
        return SignUtil.getSign(url);
    }
}
