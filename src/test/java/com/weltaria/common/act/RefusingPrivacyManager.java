/*
 * Replaces the privacy dialog with one that refuses at once: showPrivacy reports code 0 to the
 * delegate straight away, and isAgreePrivacy always answers false.
 */
package com.weltaria.common.act;

import android.content.Context;

import com.weltaria.common.managers.PrivacyDelegate;
import com.weltaria.common.managers.PrivacyV2ManagerTest;

/** A privacy dialog whose user refuses (code 0). */
public class RefusingPrivacyManager extends PrivacyV2ManagerTest {
    @Override
    public void showPrivacy(Context context, PrivacyDelegate privacyDelegate) {
        privacyDelegate.onComplete(0, "refused");
    }

    @Override
    public boolean isAgreePrivacy() {
        return false;
    }
}
