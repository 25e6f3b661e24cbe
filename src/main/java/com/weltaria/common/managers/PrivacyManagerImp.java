package com.weltaria.common.managers;

import android.app.Activity;

/**
 * Privacy version 1 served by the app's privacy manager (the version 2 one).
 */
public class PrivacyManagerImp implements PrivacyManager {

    @Override
    public void showPrivacy(Activity activity, PrivacyDelegate privacyDelegate) {
        // Forwards to the version 2 manager, so both versions share one dialog and one frequency
        // state.
        DBTClient.getManager(PrivacyV2Manager.class).showPrivacy(activity, privacyDelegate);
    }

    @Override
    public void resetPermissionFrequencyControlStartTime() {
        DBTClient.getManager(PrivacyV2Manager.class).resetPermissionFrequencyControlStartTime();
    }
}
