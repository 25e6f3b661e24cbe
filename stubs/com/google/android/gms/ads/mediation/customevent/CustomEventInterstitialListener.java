// Stand-in for the Google Mobile Ads SDK (an ad service): how an interstitial custom event tells
// the SDK its load result and its ad's events.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEventInterstitialListener {
    void onAdLoaded();

    void onAdFailedToLoad(int errorCode);

    void onAdOpened();

    void onAdClicked();

    void onAdClosed();
}
