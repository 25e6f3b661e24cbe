// Stand-in for the AdColony SDK (an ad service): configure, banner and full-screen requests, and
// the reward listener. A request for a zone that a configure call named fills, posted on the main
// looper; any other zone (an empty one included) is not filled. Showing a full-screen ad reports
// opened, then the reward to the reward listener when one is set, then closed, each posted.
package com.adcolony.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AdColony {
    private static final Set<String> zones = ConcurrentHashMap.newKeySet();
    private static Context context;
    private static AdColonyRewardListener rewardListener;

    /** Starts the SDK for the app and the zones it will request; false without an app id. */
    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        if (activity == null || TextUtils.isEmpty(appId)) {
            return false;
        }
        context = activity;
        for (String zoneId : zoneIds) {
            if (!TextUtils.isEmpty(zoneId)) {
                zones.add(zoneId);
            }
        }
        return true;
    }

    public static void requestAdView(String zoneId, AdColonyAdViewListener listener, AdColonyAdSize size, AdColonyAdOptions options) {
        post(() -> {
            if (listener == null) {
                return;
            }
            if (zoneId == null || !zones.contains(zoneId)) {
                listener.onRequestNotFilled(new AdColonyZone(zoneId));
            } else {
                listener.onRequestFilled(new AdColonyAdView(context, size));
            }
        });
    }

    public static void requestInterstitial(String zoneId, AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        post(() -> {
            if (listener == null) {
                return;
            }
            if (zoneId == null || !zones.contains(zoneId)) {
                listener.onRequestNotFilled(new AdColonyZone(zoneId));
            } else {
                listener.onRequestFilled(new AdColonyInterstitial(listener));
            }
        });
    }

    /** One listener for the app: it gets the reward of every full-screen ad shown after. */
    public static void setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
    }

    static void reward() {
        if (rewardListener != null) {
            rewardListener.onReward(new AdColonyReward());
        }
    }

    static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
