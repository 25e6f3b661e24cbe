/*
 * Routes Chartboost SDK delegate callbacks to AdListener2 listeners held in a process-wide
 * singleton. Adapters register a listener under a string key through addListener. Each
 * interstitial callback then looks up the "inters" key, and each rewarded-video callback looks up
 * the "video" key, so this delegate never calls a listener stored under any other key.
 * getChartboostDelegate hands out one delegate instance, which adapters attach to the Chartboost
 * ads manager, so every adapter shares it.
 */
package com.facebook.biddingkitsample.chartboost;

import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.facebook.biddingkitsample.ads.common.AdListener2;
import com.ads.Msg.AdDebugHelper;

import java.util.HashMap;
import java.util.Map;

public class ChartboostAdManager
{
    private volatile static ChartboostAdManager instance;
    /**
     * Double-checked locking: the first null test skips the lock once the instance exists. The
     * second test, inside the lock, stops two threads that both saw null from each creating an
     * instance, and the volatile field makes the finished object visible to other threads.
     */
    public static ChartboostAdManager getInstance()
    {
        if (instance == null) {
            synchronized (ChartboostAdManager.class) {
                if (instance == null) {
                    instance = new ChartboostAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Maps a key to the listener notified for that ad kind; a later registration under the same
     * key replaces the earlier listener.
     */
    private Map<String, AdListener2> listeners = new HashMap<String, AdListener2>();
    private static void logDebug(String msg) {
        AdDebugHelper.LogDByDebug("DAU-Bidding-ChartboostAdsanager "+ msg);
    }
    /**
     * Keys that the delegate callbacks look up: interstitial events go to the listener stored
     * under "inters", and rewarded-video events go to the one under "video".
     */
    private String interstitialKey ="inters";
    private String videoKey = "video";

    ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {
        @Override
        public void didInitialize() {

            super.didInitialize();

            logDebug("didInitialize: ");
        }

        @Override
        public void didCacheInterstitial(String location) {
            logDebug("didCacheInterstitial: "+location);

            // Notify the AdListener2
            if (listeners.containsKey(interstitialKey) && listeners.get(interstitialKey) != null) {
                listeners.get(interstitialKey).onAdLoaded();

            }
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            logDebug("didFailToLoadInterstitial: "+location);

            // Notify the AdListener2
            if (listeners.containsKey(interstitialKey) && listeners.get(interstitialKey) != null) {
                listeners.get(interstitialKey).onAdLoadFailed();

            }
        }

        @Override
        public void didCloseInterstitial(String location) {
            logDebug("didCloseInterstitial: "+location);
            // Notify the AdListener2
            if (listeners.containsKey(interstitialKey) && listeners.get(interstitialKey) != null) {
                listeners.get(interstitialKey).onAdClosed();
            }
        }

        @Override
        public void didClickInterstitial(String location) {
            logDebug("didClickInterstitial: "+location);
            // Notify the AdListener2
            if (listeners.containsKey(interstitialKey) && listeners.get(interstitialKey) != null) {
                listeners.get(interstitialKey).onAdClick();
            }        }

        @Override
        public void didDisplayInterstitial(String location) {
            logDebug("didDisplayInterstitial: "+location);
            // Notify the AdListener2
            if (listeners.containsKey(interstitialKey) && listeners.get(interstitialKey) != null) {
                listeners.get(interstitialKey).onAdShow();
            }
        }

        // Always lets the SDK show a cached interstitial, whatever the location.
        @Override
        public boolean shouldDisplayInterstitial(String location) {
            return true;
        }

        @Override
        public void didCacheRewardedVideo(String location) {
            logDebug("didCacheRewardedVideo: "+location);
            // Notify the AdListener2
            if (listeners.containsKey(videoKey) && listeners.get(videoKey) != null) {
                listeners.get(videoKey).onAdLoaded();
            }
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            logDebug("didFailToLoadRewardedVideo: "+location);
            // Notify the AdListener2
            if (listeners.containsKey(videoKey) && listeners.get(videoKey) != null) {
                listeners.get(videoKey).onAdLoadFailed();
            }

        }

        @Override
        public void didCloseRewardedVideo(String location) {
            logDebug("didCloseRewardedVideo: "+location);
            // Notify the AdListener2
            if (listeners.containsKey(videoKey) && listeners.get(videoKey) != null) {
                listeners.get(videoKey).onAdClosed();
            }
        }

        @Override
        public void didClickRewardedVideo(String location) {
            logDebug("didClickRewardedVideo: "+location);
            // Notify the AdListener2
            if (listeners.containsKey(videoKey) && listeners.get(videoKey) != null) {
                listeners.get(videoKey).onAdClick();
            }
        }

        // The reward amount is dropped; the listener gets only onAdCompleted.
        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            logDebug("didCompleteRewardedVideo: "+location);
            // Notify the AdListener2
            if (listeners.containsKey(videoKey) && listeners.get(videoKey) != null) {
                listeners.get(videoKey).onAdCompleted();
            }
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            logDebug("didDisplayRewardedVideo: "+location);
            // Notify the AdListener2
            if (listeners.containsKey(videoKey) && listeners.get(videoKey) != null) {
                listeners.get(videoKey).onAdShow();
            }
        }
    };

    public ChartboostDelegate getChartboostDelegate()
    {
        return chartboostDelegate;
    }
    /**
     * ChartboostAdapter calls this with the zone's AdType as the key, so that AdType must equal
     * "inters" or "video" for delegate events to reach the listener.
     */
    void addListener(String adId,AdListener2 listener)
    {
        listeners.put(adId,listener);
    }
}
