// Stand-in for the AppLovin MAX SDK (an ad service): a loaded ad. The stand-in fills every ad
// itself, as the "AppLovin" network, under the ad unit id; its revenue, in dollars, is the setting
// AdRevenueMicros (each impression's value in micros; none: 0, no paid events).
package com.applovin.mediation;

import com.weltaria.common.ConfigHelper;

public class MaxAd {
    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    public String getNetworkPlacement() {
        return adUnitId;
    }

    public double getRevenue() {
        return Long.parseLong(ConfigHelper.getString("AdRevenueMicros", "0")) / 1_000_000d;
    }

    public String getRevenuePrecision() {
        return getRevenue() > 0 ? "exact" : "undefined";
    }

    @Override
    public String toString() {
        return "MaxAd{adUnitId=" + adUnitId + ", network=" + getNetworkName() + "}";
    }
}
