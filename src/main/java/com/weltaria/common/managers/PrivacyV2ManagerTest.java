/*
 * Stub privacy manager that reports consent as already given: showPrivacy and enterConfirmPage
 * complete their delegate at once, isAgreePrivacy returns true, and the permission-frequency
 * methods only log. The two static-named navigation methods do more than log or call back: each
 * launches FeedBackActNew from the given activity.
 */
package com.weltaria.common.managers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import com.tallara.feedback.v2.FeedBackActNew;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.SYS;

@Keep
public class PrivacyV2ManagerTest implements PrivacyV2Manager{
    @Override
    public void showPrivacy(Context context, PrivacyDelegate privacyDelegate) {
        SYS.d("DBT-PrivacyManager","Test showPrivacy");
        if(privacyDelegate != null){
            // Completes with code 1 and this class's name as the message. A null delegate is
            // skipped.
            privacyDelegate.onComplete(1,"PrivacyManagerTest");
        }
    }

    @Override
    public boolean isAgreePrivacy() {
        SYS.d("DBT-PrivacyManager","Test isAgreePrivacy");
        return true;
    }

    @Override
    public void emptyPermissionFrequencyControl() {
        SYS.d("DBT-PrivacyManager","Test emptyPermissionFrequencyControl");
    }

    @Override
    public void resetPermissionFrequencyControlStartTime() {
        SYS.d("DBT-PrivacyManager","Test resetPermissionFrequencyControlStartTime");
    }

    @Override
    public void enablePermissionAlert() {
        SYS.d("DBT-PrivacyManager","Test enablePermissionAlert");
    }

    /**
     * Not marked with Override; both open the web page screen in always-online mode, which shows
     * the address from the online parameters TermsServiceUrl or PrivacyPolicyUrl.
     */
    public void gotoTermsServiceStatic(Activity context) {
        SYS.d("DBT-PrivacyManager","Test gotoTermsServiceStatic");
        // The activity itself starts the screen, so no new-task flag is needed. A null activity
        // throws NullPointerException.
        context.startActivity(new Intent(context, FeedBackActNew.class).putExtra("alwaysOnlineMode", true));
    }

    public void gotoPrivacyPolicyStatic(Activity context) {
        SYS.d("DBT-PrivacyManager","Test gotoPrivacyPolicyStatic");
        // Same screen and alwaysOnlineMode extra as the terms page, plus isPrivacyPage set to
        // true, which is the only difference between the two intents.
        context.startActivity(new Intent(context, FeedBackActNew.class).putExtra("alwaysOnlineMode", true).putExtra("isPrivacyPage", true));
    }

    @Override
    public void enterConfirmPage(Context context, PrivacyDelegate privacyDelegate) {
        if(privacyDelegate != null){
            // Completes with code 0, unlike showPrivacy's 1, and a fixed success message.
            privacyDelegate.onComplete(0,"返回成功");
        }
    }

    @Override
    public void onDestroy() {
        // Logs through UserAppHelper rather than SYS, unlike the other methods here.
        UserAppHelper.LogD("DBT-PrivacyManager", "Test onDestroy");
    }
}
