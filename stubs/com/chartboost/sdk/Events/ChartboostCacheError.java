// Stand-in for the Chartboost SDK (an ad service): why a banner was not cached.
package com.chartboost.sdk.Events;

public class ChartboostCacheError {
    public enum Code {
        NO_AD_FOUND
    }

    public final Code code;

    public ChartboostCacheError(Code code) {
        this.code = code;
    }
}
