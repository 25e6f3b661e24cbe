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
            // Surrounding spaces are trimmed, so " 12 " gives 12; "12.5", "" or a value past the
            // int range gives defValue.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static int getIntOrDefault(String value, int defValue) {
        return parseInt(value, defValue);
    }

    public static int toInt(String value, int defValue) {
        return parseInt(value, defValue);
    }

    public static int parseIntOrDefault(String value, int defValue) {
        return parseInt(value, defValue);
    }

    public static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        // A Number is truncated (3.9 gives 3); anything else is parsed from its text, so "42"
        // gives 42 and null or unparsable text gives 0.
        return value == null ? 0 : parseInt(String.valueOf(value), 0);
    }

    /** A price given as a number or a text; 0 for none. */
    public static double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            // Double.parseDouble also takes "NaN" and "Infinity", so those pass through as such
            // values, not as 0.
            return value == null ? 0 : Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The value, capped to the int range. */
    public static int longToInt(long value) {
        // Clamps instead of wrapping, e.g. 3000000000 gives 2147483647 rather than a negative
        // number.
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, value));
    }

    public static float optFloat(String value, float defValue) {
        try {
            // Surrounding spaces are trimmed; null and unparsable text give defValue.
            return value == null ? defValue : Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static float parseFloat(String value, float defValue) {
        return optFloat(value, defValue);
    }

    /** The text, or "" for none. */
    public static String toSafeString(String value) {
        return optString(value, "");
    }

    /** The text, or defValue when it is empty. */
    public static String optString(String value, String defValue) {
        // Only null and "" count as empty; blank text such as " " is returned unchanged.
        return value == null || value.isEmpty() ? defValue : value;
    }

    /** An amount in micros (millionths of a dollar) as dollars, e.g. 1250000 as "1.25". */
    public static String formatPrice(long micros) {
        // Scale 6 puts the decimal point six digits in: 1500000 gives "1.5", 2000000 gives "2",
        // and -500000 gives "-0.5".
        return java.math.BigDecimal.valueOf(micros, 6).stripTrailingZeros().toPlainString();
    }

    /** An amount in dollars as text, e.g. 0.0125 as "0.0125". */
    public static String formatPrice(double dollars) {
        // valueOf goes through the double's shortest text, so 0.1 gives "0.1" rather than its long
        // binary expansion.
        return java.math.BigDecimal.valueOf(dollars).stripTrailingZeros().toPlainString();
    }
}
