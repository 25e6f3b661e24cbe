package com.vungle.warren.zl;

/**
 * Exposes the time zone id and the language of the system locale.
 */
public interface LocaleInfo {
    /**
     * Returns the default time zone's id, such as "America/New_York", not an offset.
     */
    String fA();
    /**
     * Returns only the language part of the locale, without the region.
     */
    String zl();
}
