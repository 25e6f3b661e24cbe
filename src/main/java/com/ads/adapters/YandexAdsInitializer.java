/*
 * Starts the Yandex Mobile Ads SDK for a platform config whose platId is 844 and returns for any
 * other id. It reads the app id from the first comma-separated value of adIdVals. Completion is
 * only logged.
 */
package com.ads.adapters;

import android.app.Application;

import com.ads.Msg.AdDebugHelper;
import com.jh.config.AdPlatConfig;
import com.yandex.mobile.ads.common.InitializationListener;
import com.yandex.mobile.ads.common.MobileAds;

public class YandexAdsInitializer extends DauAdsAppManager {

    private static String TAG = "YandexApp";

    @Override
    public void initAppPlatID(Application application, AdPlatConfig config) {
        if (config.platId != 844) {
            return;
        }
        // adIdVals must split into at least two parts, since index 1 is read. For example, "A,N"
        // gives AppId "A".
        String[] values2 = config.adIdVals.split(",");
        String AppId = values2[0];
        String NativeId = values2[1];

        AdDebugHelper.LogDByDebug(TAG + " initApp  : " + AppId);
        // Initialization runs asynchronously, and nothing waits for it; the listener only logs.
        MobileAds.initialize(application, new InitializationListener() {
            @Override
            public void onInitializationCompleted() {
                AdDebugHelper.LogDByDebug(TAG + "SDK initialized");
            }
        });
    }

}
