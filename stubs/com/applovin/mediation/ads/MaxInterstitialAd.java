// Stand-in for the AppLovin MAX SDK (an ad service): an interstitial. A load with an ad unit id
// fills; an empty id fails with no-fill. Showing reports displayed, the revenue, then
// hidden.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

/**
 * Imitates a MAX interstitial. A non-empty ad unit id always fills its posted load. Showing draws
 * nothing and posts displayed and then hidden at once, where the real SDK reports hidden only
 * after the user closes the ad.
 */
public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAd ad;
    private MaxAdRevenueListener revenueListener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public void loadAd() {
        AppLovinSdk.post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onAdLoadFailed(adUnitId, MaxError.noFill());
                return;
            }
            ad = new MaxAd(adUnitId);
            listener.onAdLoaded(ad);
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd() {
        MaxAd shown = ad;
        MaxAdListener shownTo = listener;
        if (shown == null || shownTo == null) {
            return;
        }
        ad = null;
        AppLovinSdk.post(() -> shownTo.onAdDisplayed(shown));
        AppLovinSdk.paid(revenueListener, shown);
        AppLovinSdk.post(() -> shownTo.onAdHidden(shown));
    }
}
