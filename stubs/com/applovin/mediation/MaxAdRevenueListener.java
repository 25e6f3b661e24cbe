// Stand-in for the AppLovin MAX SDK (an ad service): an ad's paid revenue (the stand-in reports
// none).
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
