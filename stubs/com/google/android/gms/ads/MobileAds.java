// Stand-in for the Google Mobile Ads SDK (an ad service): the MobileAds members the project calls.
// Init succeeds (through its callback when one is given). After an impression the ad reports its
// paid value (setting AdRevenueMicros, each impression's value in micros; none: no paid events).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.weltaria.common.ConfigHelper;

import java.util.Collections;

public class MobileAds {
    private static RequestConfiguration requestConfiguration = new RequestConfiguration.Builder().build();

    public static void initialize(Context context) {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        InitializationStatus status = () -> Collections.singletonMap(MobileAds.class.getName(),
                () -> AdapterStatus.State.READY);
        post(() -> listener.onInitializationComplete(status));
    }

    public static void disableMediationAdapterInitialization(Context context) {
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static String getVersionString() {
        // A fixed string here; the real MobileAds returns the SDK's version.
        return "stand-in";
    }

    /** An impression's paid value (precision 3, precise) to the ad's listener, if a value is set. */
    public static void paid(OnPaidEventListener listener) {
        long micros = Long.parseLong(ConfigHelper.getString("AdRevenueMicros", "0"));
        if (listener != null && micros > 0) {
            post(() -> listener.onPaidEvent(new AdValue(3, micros)));
        }
    }

    /** The SDK answers on the main looper. */
    public static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
