package com.weltaria.common.utils;

/**
 * Parsing of numbers given as text.
 */
public class PriceUtils {

    public static int parseInt(String value, int defValue) {
        if (value == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static int getIntOrDefault(String value, int defValue) {
        return parseInt(value, defValue);
    }
}
