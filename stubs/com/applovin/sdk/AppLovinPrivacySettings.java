// Stand-in for the AppLovin SDK (an ad service): the user's consent as the app sets it.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
    private static Boolean userConsent;

    public static void setHasUserConsent(boolean consent, Context context) {
        userConsent = consent;
    }

    public static boolean hasUserConsent(Context context) {
        return Boolean.TRUE.equals(userConsent);
    }

    public static boolean isUserConsentSet(Context context) {
        return userConsent != null;
    }
}
