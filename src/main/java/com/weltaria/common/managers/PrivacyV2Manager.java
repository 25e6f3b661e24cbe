package com.weltaria.common.managers;

import android.content.Context;

/**
 * Privacy dialog, version 2.
 */
public interface PrivacyV2Manager {
    void showPrivacy(Context context, PrivacyDelegate privacyDelegate);

    boolean isAgreePrivacy();

    void emptyPermissionFrequencyControl();

    void resetPermissionFrequencyControlStartTime();

    void enablePermissionAlert();

    void enterConfirmPage(Context context, PrivacyDelegate privacyDelegate);

    void onDestroy();
}
