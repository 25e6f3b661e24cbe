// Stand-in for the IronSource SDK (an ad service): demand-only interstitials and rewarded videos
// loaded from a bid's ad markup. Init succeeds at once (it has no callback). A load with an
// instance id fills (ready / load success, posted on the main looper); an empty id fails with
// NO_FILL. Showing a loaded instance reports opened, (rewarded video: the reward,) then closed,
// each posted. The bidding data is the session's token, made at init.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyRewardedVideoListener;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class IronSource {
    public enum AD_UNIT {
        INTERSTITIAL, REWARDED_VIDEO
    }

    private static final Set<String> interstitials = ConcurrentHashMap.newKeySet();
    private static final Set<String> rewardedVideos = ConcurrentHashMap.newKeySet();
    private static ISDemandOnlyInterstitialListener interstitialListener;
    private static ISDemandOnlyRewardedVideoListener rewardedVideoListener;
    private static String token;

    public static void initISDemandOnly(Activity activity, String appKey, AD_UNIT... adUnits) {
        if (token == null) {
            token = appKey + ":" + UUID.randomUUID();
        }
    }

    /**
     * Ignored here; the real SDK applies the user's consent to its ads.
     */
    public static void setConsent(boolean consent) {
    }

    public static void setAdaptersDebug(boolean enabled) {
    }

    /** The token a bid request carries; null before init. */
    public static String getISDemandOnlyBiddingData() {
        return token;
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * The markup is ignored here; the real SDK loads the ad it describes.
     */
    public static void loadISDemandOnlyInterstitialWithAdm(String instanceId, String adm) {
        post(() -> {
            if (TextUtils.isEmpty(instanceId)) {
                interstitialListener.onInterstitialAdLoadFailed(instanceId, IronSourceError.NO_FILL);
            } else {
                interstitials.add(instanceId);
                interstitialListener.onInterstitialAdReady(instanceId);
            }
        });
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return interstitials.contains(instanceId);
    }

    public static void showISDemandOnlyInterstitial(String instanceId) {
        if (!interstitials.remove(instanceId)) {
            return;
        }
        post(() -> interstitialListener.onInterstitialAdOpened(instanceId));
        post(() -> interstitialListener.onInterstitialAdClosed(instanceId));
    }

    public static void setISDemandOnlyRewardedVideoListener(ISDemandOnlyRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    /**
     * The markup is ignored here; the real SDK loads the ad it describes.
     */
    public static void loadISDemandOnlyRewardedVideoWithAdm(String instanceId, String adm) {
        post(() -> {
            if (TextUtils.isEmpty(instanceId)) {
                rewardedVideoListener.onRewardedVideoAdLoadFailed(instanceId, IronSourceError.NO_FILL);
            } else {
                rewardedVideos.add(instanceId);
                rewardedVideoListener.onRewardedVideoAdLoadSuccess(instanceId);
            }
        });
    }

    public static boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        return rewardedVideos.contains(instanceId);
    }

    public static void showISDemandOnlyRewardedVideo(String instanceId) {
        if (!rewardedVideos.remove(instanceId)) {
            return;
        }
        post(() -> rewardedVideoListener.onRewardedVideoAdOpened(instanceId));
        post(() -> rewardedVideoListener.onRewardedVideoAdRewarded(instanceId));
        post(() -> rewardedVideoListener.onRewardedVideoAdClosed(instanceId));
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
