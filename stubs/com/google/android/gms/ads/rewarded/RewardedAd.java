// Stand-in for the Google Mobile Ads SDK (an ad service): a rewarded ad. A load with an ad unit
// id fills; an empty id fails with no-fill. Showing reports shown, impression, its paid value,
// the reward, then dismissed.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

/**
 * Unlike the SDK's rewarded ad, which needs the activity to present itself and rewards only a user
 * who earns it, this stub ignores the activity, always reports the reward, and may be shown more
 * than once.
 */
public class RewardedAd {
    private final ResponseInfo responseInfo = new ResponseInfo();
    private final RewardItem rewardItem = new RewardItem();
    private FullScreenContentCallback callback;
    private OnPaidEventListener paidListener;

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        MobileAds.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                loadCallback.onAdFailedToLoad(LoadAdError.noFill());
            } else {
                loadCallback.onAdLoaded(new RewardedAd());
            }
        });
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public RewardItem getRewardItem() {
        return rewardItem;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        paidListener = listener;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        MobileAds.post(() -> callback.onAdShowedFullScreenContent());
        MobileAds.post(() -> callback.onAdImpression());
        MobileAds.paid(paidListener);
        MobileAds.post(() -> rewardListener.onUserEarnedReward(rewardItem));
        MobileAds.post(() -> callback.onAdDismissedFullScreenContent());
    }
}
