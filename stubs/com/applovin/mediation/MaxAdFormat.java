// Stand-in for the AppLovin MAX SDK (an ad service): the ad view formats and their height in dp.
// The adaptive size keeps the format's height at any width.
package com.applovin.mediation;

import android.app.Activity;
import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat(50);
    public static final MaxAdFormat MREC = new MaxAdFormat(250);

    private final int height;

    private MaxAdFormat(int height) {
        this.height = height;
    }

    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        float density = activity.getResources().getDisplayMetrics().density;
        return getAdaptiveSize((int) (activity.getResources().getDisplayMetrics().widthPixels / density), activity);
    }

    public AppLovinSdkUtils.Size getAdaptiveSize(int widthDp, Context context) {
        return new AppLovinSdkUtils.Size(widthDp, height);
    }

    public int getHeight() {
        return height;
    }
}
