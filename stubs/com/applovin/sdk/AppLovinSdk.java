// Stand-in for the AppLovin SDK (an ad service): the SDK object and its init, which succeeds
// through its callback. Its answers are posted on the main looper; a shown ad reports its revenue.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

public class AppLovinSdk {
    public static final int VERSION_CODE = 11_00_00_00;

    private static AppLovinSdk instance;
    private final Context context;
    private final AppLovinSdkConfiguration configuration = new AppLovinSdkConfiguration();
    private final AppLovinAdService adService = new AppLovinAdService();

    private AppLovinSdk(Context context) {
        this.context = context;
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk(context.getApplicationContext());
        }
        return instance;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        AppLovinSdk sdk = getInstance(context);
        post(() -> listener.onSdkInitialized(sdk.configuration));
    }

    public Context getContext() {
        return context;
    }

    /**
     * Does nothing here; the real SDK records the named mediation provider.
     */
    public void setMediationProvider(String provider) {
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }

    /** After an impression: its paid revenue to the ad's revenue listener, if it has any. */
    public static void paid(MaxAdRevenueListener listener, MaxAd ad) {
        if (listener != null && ad.getRevenue() > 0) {
            post(() -> listener.onAdRevenuePaid(ad));
        }
    }

    /** The SDK answers on the main looper. */
    public static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
