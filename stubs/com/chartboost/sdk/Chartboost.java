// Stand-in for the Chartboost SDK (an ad service): start, the one delegate, and interstitials and
// rewarded videos cached by location. Starting succeeds (didInitialize, posted on the main
// looper). Caching a location fills it (didCache..., posted); an empty location fails with
// NO_FILL (a bid's ad is cached the same way, from the bid's response). Showing a cached location
// uses its ad and reports display, (rewarded video: complete with the reward,) then dismiss and
// close, each posted.
package com.chartboost.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Chartboost {
    /** The reward of a completed rewarded video. */
    private static final int REWARD = 1;
    private static final Set<String> interstitials = ConcurrentHashMap.newKeySet();
    private static final Set<String> rewardedVideos = ConcurrentHashMap.newKeySet();
    private static ChartboostDelegate delegate;

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void startWithAppId(Context context, String appId, String appSignature) {
        post(() -> {
            if (delegate != null) {
                delegate.didInitialize();
            }
        });
    }

    public static String getSDKVersion() {
        return "8.4.3";
    }

    /** The stand-in writes no log. */
    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void cacheInterstitial(String location) {
        post(() -> {
            if (delegate == null) {
                return;
            }
            if (TextUtils.isEmpty(location)) {
                delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_FILL);
            } else {
                interstitials.add(location);
                delegate.didCacheInterstitial(location);
            }
        });
    }

    public static void cacheInterstitial(String location, String bidResponse) {
        cacheInterstitial(location);
    }

    public static boolean hasInterstitial(String location) {
        return location != null && interstitials.contains(location);
    }

    /**
     * Never asks the delegate's shouldDisplayInterstitial, unlike Chartboost, which skips the show
     * when it returns false.
     */
    public static void showInterstitial(String location) {
        if (location == null || !interstitials.remove(location)) {
            return;
        }
        post(() -> delegate.didDisplayInterstitial(location));
        post(() -> delegate.didDismissInterstitial(location));
        post(() -> delegate.didCloseInterstitial(location));
    }

    public static void cacheRewardedVideo(String location) {
        post(() -> {
            if (delegate == null) {
                return;
            }
            if (TextUtils.isEmpty(location)) {
                delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_FILL);
            } else {
                rewardedVideos.add(location);
                delegate.didCacheRewardedVideo(location);
            }
        });
    }

    public static void cacheRewardedVideo(String location, String bidResponse) {
        cacheRewardedVideo(location);
    }

    public static boolean hasRewardedVideo(String location) {
        return location != null && rewardedVideos.contains(location);
    }

    public static void showRewardedVideo(String location) {
        if (location == null || !rewardedVideos.remove(location)) {
            return;
        }
        post(() -> delegate.didDisplayRewardedVideo(location));
        post(() -> delegate.didCompleteRewardedVideo(location, REWARD));
        post(() -> delegate.didDismissRewardedVideo(location));
        post(() -> delegate.didCloseRewardedVideo(location));
    }

    static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
