/*
 * The version 1 privacy dialog answers through PrivacyDelegate; permission frequency timing resets
 * separately.
 */
package com.weltaria.common.managers;

import android.app.Activity;

/**
 * Privacy dialog, version 1.
 */
public interface PrivacyManager {
    void showPrivacy(Activity activity, PrivacyDelegate privacyDelegate);

    void resetPermissionFrequencyControlStartTime();
}
