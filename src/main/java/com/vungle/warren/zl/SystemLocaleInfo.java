/*
 * Implements LocaleInfo from JVM defaults: fA returns the default time zone ID, and zl returns the
 * default locale's language code.
 */
package com.vungle.warren.zl;

import java.util.Locale;
import java.util.TimeZone;

public class SystemLocaleInfo implements LocaleInfo {

    @Override
    public String fA() {
        return TimeZone.getDefault().getID();
    }

    @Override
    public String zl() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage();
    }
}
