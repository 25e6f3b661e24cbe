/*
 * Consent state and frequency control for the permission prompt sit beside the dialog and confirm
 * page, which answer through PrivacyDelegate.
 */
package com.weltaria.common.managers;

import android.app.Activity;
import android.content.Context;

/**
 * Privacy dialog, version 2.
 */
public interface PrivacyV2Manager {
    void showPrivacy(Context context, PrivacyDelegate privacyDelegate);

    boolean isAgreePrivacy();

    void emptyPermissionFrequencyControl();

    void resetPermissionFrequencyControlStartTime();

    /**
     * PrivacyAlertHelper calls this after the user agrees.
     */
    void enablePermissionAlert();

    void enterConfirmPage(Context context, PrivacyDelegate privacyDelegate);

    /** Opens the terms-of-service page. */
    void gotoTermsServiceStatic(Activity context);

    /** Opens the privacy-policy page. */
    void gotoPrivacyPolicyStatic(Activity context);

    void onDestroy();
}
