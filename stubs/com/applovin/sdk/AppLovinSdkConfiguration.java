// Stand-in for the AppLovin SDK (an ad service): the configuration the init hands back. The
// stand-in knows no user location, so the consent dialog does not apply.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
    public enum ConsentDialogState { UNKNOWN, APPLIES, DOES_NOT_APPLY }

    /**
     * Fixed here; the real SDK answers by the user's region.
     */
    public ConsentDialogState getConsentDialogState() {
        return ConsentDialogState.DOES_NOT_APPLY;
    }
}
