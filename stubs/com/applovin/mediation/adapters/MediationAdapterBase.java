// Stand-in for the AppLovin MAX SDK (an ad service): the base of the network adapters MAX
// creates by class name, with the SDK that wraps them.
package com.applovin.mediation.adapters;

import android.content.Context;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;

public abstract class MediationAdapterBase {
    private final AppLovinSdk sdk;

    public MediationAdapterBase(AppLovinSdk sdk) {
        this.sdk = sdk;
    }

    public Context getApplicationContext() {
        return sdk.getContext();
    }

    public AppLovinSdk getWrappingSdk() {
        return sdk;
    }

    public void log(String message) {
        Log.d("MaxAdapter", message);
    }

    public void log(String message, Throwable throwable) {
        Log.d("MaxAdapter", message, throwable);
    }
}
