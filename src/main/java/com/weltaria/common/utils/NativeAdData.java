package com.weltaria.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Store pages: opens an app's page in the given store app, or in any store when none is given.
 */
public class NativeAdData {

    public static void gotoMarket(Activity activity, String pkg, String market) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        // A null or empty market leaves the intent open, so any app that handles market links may
        // take it.
        if (!TextUtils.isEmpty(market)) {
            intent.setPackage(market);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If no app takes the link (or the named store is not installed), the failure is only
            // logged.
            SYS.e("DBT-NativeAdData", "no store app for " + pkg + ": " + e);
        }
    }
}
