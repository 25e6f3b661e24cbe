// Stand-in for the AppLovin MAX SDK (an ad service): a loaded ad. The stand-in fills every ad
// itself, as the "AppLovin" network, under the ad unit id; it reports no revenue.
package com.applovin.mediation;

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
        return 0;
    }

    public String getRevenuePrecision() {
        return "undefined";
    }

    @Override
    public String toString() {
        return "MaxAd{adUnitId=" + adUnitId + ", network=" + getNetworkName() + "}";
    }
}
