/*
 * Starts the Chartboost SDK at most once per run and shares its single global delegate among many
 * adapters. Callers use a startChartboost* method, which registers their delegate under a location
 * in the map for its ad type and then calls initChartboost(). The SDK is given only
 * managerDelegate, which looks up each event's location in the matching map and passes the event
 * on. The maps hold weak references, so a delegate that has been collected simply stops getting
 * events. While init is running, later callers get no callback at once; they hear of it when
 * didInitialize fans out to all registered delegates.
 */
package com.ads.adapters;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.ads.Msg.AdDebugHelper;
import com.weltaria.common.UserAppHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ChartboostAdsManager {
    private static final String TAG = "----ChartBoostAdsManager ";
    /**
     * volatile so the double-checked lock in getInstance() never hands out a half-built instance.
     */
    private static volatile ChartboostAdsManager instance;
    /**
     * Static maps keyed by location, one for each ad type. A second delegate added for the same
     * location replaces the first.
     */
    private static final HashMap<String, WeakReference<ChartboostDelegate>> mInterstitialDelegates = new HashMap<>();
    private static final HashMap<String, WeakReference<ChartboostDelegate>> mRewardedDelegates = new HashMap<>();
    private static final HashMap<String, WeakReference<ChartboostDelegate>> mBannerDelegates = new HashMap<>();
    /**
     * Set when init starts and cleared only in managerDelegate.didInitialize. Until then, every
     * initChartboost() call returns at once.
     */
    private static boolean mIsChartboostInitializing = false;
    /**
     * Stays 0 until didInitialize sets it to 2, and 2 is the only value checked.
     */
    private int mInitState;

    /**
     * An empty location or a null delegate is ignored, and nothing is stored.
     */
    public void addInterstitialDelegate(String location, ChartboostDelegate delegate) {
        if (!TextUtils.isEmpty(location) && delegate != null) {
            mInterstitialDelegates.put(location, new WeakReference<>(delegate));
        }
    }

    public void addRewardedDelegate(String location, ChartboostDelegate delegate) {
        if (!TextUtils.isEmpty(location) && delegate != null) {
            mRewardedDelegates.put(location, new WeakReference<>(delegate));
        }
    }

    public void addBannerDelegate(String location, ChartboostDelegate delegate) {
        if (!TextUtils.isEmpty(location) && delegate != null) {
            mBannerDelegates.put(location, new WeakReference<>(delegate));
        }
    }

    /**
     * Returns null for an empty location, an unknown location, or a delegate that has already been
     * collected.
     */
    public ChartboostDelegate getInterstitialDelegate(@NonNull String location) {
        if (!TextUtils.isEmpty(location) && mInterstitialDelegates.containsKey(location)) {
            return mInterstitialDelegates.get(location).get();
        } else {
            return null;
        }
    }

    public ChartboostDelegate getRewardedDelegate(String location) {
        if (!TextUtils.isEmpty(location) && mRewardedDelegates.containsKey(location)) {
            return mRewardedDelegates.get(location).get();
        } else {
            return null;
        }
    }

    public ChartboostDelegate getBannerDelegate(String location) {
        if (!TextUtils.isEmpty(location) && mBannerDelegates.containsKey(location)) {
            return mBannerDelegates.get(location).get();
        } else {
            return null;
        }
    }

    public void removeBannerDelegate(@NonNull String location) {
        if (!TextUtils.isEmpty(location) && mBannerDelegates.containsKey(location)) {
            return;
        }
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null.
     */
    public static ChartboostAdsManager getInstance() {
        if (instance == null) {
            synchronized (ChartboostAdsManager.class) {
                if (instance == null) {
                    instance = new ChartboostAdsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Three paths. If init is running, it returns with no callback. If init is done, it calls the
     * caller's didInitialize right away. Otherwise it starts init.
     */
    public void initChartboost(Context ctx, final String appId, final String signature, final String location, final ChartboostDelegate managerDelegate) {
        // The caller still gets didInitialize later, because the start* methods registered its
        // delegate before this point.
        if (mIsChartboostInitializing) {
            return;
        }
        if (mInitState == 2) {
            if (managerDelegate != null) {
                managerDelegate.didInitialize();
            }
            return;
        }

        log("setDelegate");
        mIsChartboostInitializing = true;
        // The SDK gets the shared managerDelegate and not the caller's delegate. Callers are
        // reached only through the maps.
        Chartboost.setDelegate(this.managerDelegate);
        Chartboost.startWithAppId(ctx, appId, signature);
        // Debug builds turn all logging on and release builds turn it off.
        if (UserAppHelper.isDebugVersion()) {
            Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        } else {
            Chartboost.setLoggingLevel(CBLogging.Level.NONE);
        }
    }

    public void startChartboostRewardedVideo(Context ctx, String appId, String signature, String location, ChartboostDelegate managerDelegate) {
        // The delegate is registered before init, so the didInitialize fan-out includes it.
        addRewardedDelegate(location, managerDelegate);
        initChartboost(ctx, appId, signature, location, managerDelegate);
    }

    public void startChartboostInterstitial(Context ctx, String appId, String signature, String location, ChartboostDelegate managerDelegate) {
        addInterstitialDelegate(location, managerDelegate);
        initChartboost(ctx, appId, signature, location, managerDelegate);
    }

    public void startChartboostBanner(Context ctx, String appId, String signature, String location, ChartboostDelegate managerDelegate) {
        addBannerDelegate(location, managerDelegate);
        initChartboost(ctx, appId, signature, location, managerDelegate);
    }

    private static void log(String msg) {
        AdDebugHelper.LogDByDebug(TAG + msg);
    }

    /**
     * The one delegate the SDK calls. Each event is routed by location to the delegate registered
     * for that ad type. Banner delegates receive only didInitialize through it.
     */
    ChartboostDelegate managerDelegate = new ChartboostDelegate() {
        @Override
        public void didInitialize() {
            log("didInitialize");
            mIsChartboostInitializing = false;
            mInitState = 2;
            for (WeakReference<ChartboostDelegate> value : mInterstitialDelegates.values()) {
                if (value.get() != null) {
                    value.get().didInitialize();
                }
            }

            for (WeakReference<ChartboostDelegate> value : mRewardedDelegates.values()) {
                if (value.get() != null) {
                    value.get().didInitialize();
                }
            }

            for (WeakReference<ChartboostDelegate> value : mBannerDelegates.values()) {
                if (value.get() != null) {
                    value.get().didInitialize();
                }
            }

        }

        //Interstitial Delegate Methods
        @Override
        public void didCacheInterstitial(String cbLocation) {
            super.didCacheInterstitial(cbLocation);
            log("didCacheInterstitial " + cbLocation);
            // Looks only in the interstitial map, so a rewarded delegate under the same location
            // never gets interstitial events.
            ChartboostDelegate delegate = getInterstitialDelegate(cbLocation);
            if (delegate != null) {
                delegate.didCacheInterstitial(cbLocation);
            }
        }

        @Override
        public void didFailToLoadInterstitial(String cbLocation, CBError.CBImpressionError error) {
            super.didFailToLoadInterstitial(cbLocation, error);
            ChartboostDelegate delegate = getInterstitialDelegate(cbLocation);
            if (delegate != null) {
                delegate.didFailToLoadInterstitial(cbLocation, error);
            }
        }

        @Override
        public void didDisplayInterstitial(String cbLocation) {
            super.didDisplayInterstitial(cbLocation);
            log("didDisplayInterstitial " + cbLocation);
            ChartboostDelegate delegate = getInterstitialDelegate(cbLocation);
            if (delegate != null) {
                delegate.didDisplayInterstitial(cbLocation);
            }
        }

        @Override
        public void didDismissInterstitial(String cbLocation) {
            super.didDismissInterstitial(cbLocation);
            log("didDismissInterstitial " + cbLocation);
            ChartboostDelegate delegate = getInterstitialDelegate(cbLocation);
            if (delegate != null) {
                delegate.didDismissInterstitial(cbLocation);
            }
        }

        // Passed on without calling super and without a log line.
        @Override
        public void didCloseInterstitial(String cbLocation) {
            ChartboostDelegate delegate = getInterstitialDelegate(cbLocation);
            if (delegate != null) {
                delegate.didCloseInterstitial(cbLocation);
            }
        }

        @Override
        public void didClickInterstitial(String cbLocation) {
            super.didClickInterstitial(cbLocation);
            log("didClickInterstitial " + cbLocation);
            ChartboostDelegate delegate = getInterstitialDelegate(cbLocation);
            if (delegate != null) {
                delegate.didClickInterstitial(cbLocation);
            }
        }

        // Not passed on to any registered delegate.
        @Override
        public void didCompleteInterstitial(String cbLocation) {
            super.didCompleteInterstitial(cbLocation);
        }

        //Video Delegate Methods
        @Override
        public void didCacheRewardedVideo(String cbLocation) {
            // Rewarded-video events are looked up in the rewarded map by the same location rule.
            super.didCacheRewardedVideo(cbLocation);
            log("didCacheRewardedVideo " + cbLocation);
            ChartboostDelegate delegate = getRewardedDelegate(cbLocation);
            if (delegate != null) {
                delegate.didCacheRewardedVideo(cbLocation);
            }
        }

        @Override
        public void didFailToLoadRewardedVideo(String cbLocation, CBError.CBImpressionError error) {
            super.didFailToLoadRewardedVideo(cbLocation, error);
            ChartboostDelegate delegate = getRewardedDelegate(cbLocation);
            if (delegate != null) {
                delegate.didFailToLoadRewardedVideo(cbLocation, error);
            }
        }

        @Override
        public void didClickRewardedVideo(String cbLocation) {
            super.didClickRewardedVideo(cbLocation);
            log("didClickRewardedVideo " + cbLocation);
            ChartboostDelegate delegate = getRewardedDelegate(cbLocation);
            if (delegate != null) {
                delegate.didClickRewardedVideo(cbLocation);
            }
        }

        @Override
        public void didDisplayRewardedVideo(String cbLocation) {
            super.didDisplayRewardedVideo(cbLocation);
            log("didDisplayRewardedVideo " + cbLocation);
            ChartboostDelegate delegate = getRewardedDelegate(cbLocation);
            if (delegate != null) {
                delegate.didDisplayRewardedVideo(cbLocation);
            }
        }

        @Override
        public void didCompleteRewardedVideo(String cbLocation, int reward) {
            super.didCompleteRewardedVideo(cbLocation, reward);
            log("didCompleteRewardedVideo " + cbLocation);
            ChartboostDelegate delegate = getRewardedDelegate(cbLocation);
            if (delegate != null) {
                delegate.didCompleteRewardedVideo(cbLocation, reward);
            }
        }

        @Override
        public void didDismissRewardedVideo(String cbLocation) {
            super.didDismissRewardedVideo(cbLocation);
            log("didDismissRewardedVideo " + cbLocation);
            ChartboostDelegate delegate = getRewardedDelegate(cbLocation);
            if (delegate != null) {
                delegate.didDismissRewardedVideo(cbLocation);
            }
        }

        @Override
        public void didCloseRewardedVideo(String cbLocation) {
            ChartboostDelegate delegate = getRewardedDelegate(cbLocation);
            if (delegate != null) {
                delegate.didCloseRewardedVideo(cbLocation);
            }
        }
    };
}
