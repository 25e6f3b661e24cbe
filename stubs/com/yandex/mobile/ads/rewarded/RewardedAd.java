// Stand-in for the Yandex Mobile Ads SDK (an ad service): a rewarded ad. A load with an ad unit
// id fills; an empty id fails with no-fill. Showing reports shown, impression, the reward, then
// dismissed. Each event is posted on the main looper.
package com.yandex.mobile.ads.rewarded;

import android.content.Context;
import android.text.TextUtils;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.MobileAds;

public class RewardedAd {
    private String adUnitId;
    private RewardedAdEventListener listener;
    private boolean loaded;

    public RewardedAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setRewardedAdEventListener(RewardedAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onAdFailedToLoad(new AdRequestError("Ad request completed successfully, but there are no ads available."));
                return;
            }
            loaded = true;
            listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        post(() -> listener.onAdShown());
        post(() -> listener.onImpression(new ImpressionData()));
        // The Reward is empty here; the SDK's reward carries an amount and a type.
        post(() -> listener.onRewarded(new Reward()));
        post(() -> listener.onAdDismissed());
    }

    public void destroy() {
        listener = null;
    }

    private void post(Runnable event) {
        MobileAds.post(() -> {
            if (listener != null) {
                event.run();
            }
        });
    }
}
