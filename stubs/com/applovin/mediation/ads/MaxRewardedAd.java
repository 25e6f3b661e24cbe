// Stand-in for the AppLovin MAX SDK (an ad service): the rewarded ad of an ad unit (one object
// per ad unit id). A load with an ad unit id fills; an empty id fails with no-fill. Showing
// reports displayed, the revenue, started, completed, the reward, then hidden.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Imitates the MAX rewarded ad, one per ad unit id. A non-empty id always fills its posted load.
 * Showing draws nothing and posts every step through the reward and hidden at once, where the real
 * SDK rewards only a video that is actually watched.
 */
public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();
    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private MaxAd ad;
    private MaxAdRevenueListener revenueListener;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd rewardedAd = instances.get(adUnitId);
        if (rewardedAd == null) {
            rewardedAd = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, rewardedAd);
        }
        return rewardedAd;
    }

    public void setListener(MaxRewardedAdListener listener) {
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
        MaxRewardedAdListener shownTo = listener;
        if (shown == null || shownTo == null) {
            return;
        }
        ad = null;
        AppLovinSdk.post(() -> shownTo.onAdDisplayed(shown));
        AppLovinSdk.paid(revenueListener, shown);
        AppLovinSdk.post(() -> shownTo.onRewardedVideoStarted(shown));
        AppLovinSdk.post(() -> shownTo.onRewardedVideoCompleted(shown));
        AppLovinSdk.post(() -> shownTo.onUserRewarded(shown, new MaxReward()));
        AppLovinSdk.post(() -> shownTo.onAdHidden(shown));
    }
}
