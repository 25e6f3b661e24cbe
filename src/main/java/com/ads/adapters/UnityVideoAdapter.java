/*
 * Adapts Unity Ads video placements to the AbstractVideoAdapter lifecycle. startRequestAd parses a
 * game id and a placement id, makes sure UnityInitializer has set up the SDK, and starts a load.
 * The load listener sets adLoaded and reports success. startShowAd adds a full-screen overlay
 * whose close touch calls customCloseAd, then shows the placement on the UI thread. The show
 * listener turns start, click and completion into base-class notifications and closes the ad.
 * adLoaded is the shared ready flag, cleared on request, show, timeout and cache clear.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;

import com.ads.Msg.AdDebugHelper;
import com.ads.Msg.FullScreenManager;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig3;
import com.jh.listener.VideoAdListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class UnityVideoAdapter extends AbstractVideoAdapter {

    public static final int ADPLAT_ID = 642;
    /**
     * True only between a load callback and the next request, show, timeout or cache clear;
     * isLoaded returns it.
     */
    private boolean adLoaded = false;
    /**
     * Set by startRequestAd and reused by startShowAd; stays null until a request parses at least
     * two ids.
     */
    private String placementId = null;

    public UnityVideoAdapter(Context context, AdzConfig3 adzConfig,
                             AdPlatConfig adPlatConfig, VideoAdListener listener) {
        super(context, adzConfig, adPlatConfig, listener);
    }

    @Override
    public boolean startRequestAd() {
        boolean isUnder6 = SystemAdHelper.getInstance().isUnderAndroid6();
        // Below Android 6 the request is refused and no load is attempted.
        if (isUnder6) {
            return false;
        }
        // For example, "g1,p1" gives game id g1 and placement p1, while a single value returns
        // false. ctx is cast to Activity, so it must be one.
        String[] values2 = adPlatConfig.adIdVals.split(",");
        if (values2.length >= 2) {
            String gameId = values2[0];
            placementId = values2[1];
            // A load starts only when the initializer reports true; otherwise the request returns
            // false.
            boolean isInit = UnityInitializer.getInstance().initialize((Activity) ctx, gameId, placementId);
            if (isInit) {
                log("广告正在请求 placementId:" + placementId);
                // Cleared before loading so the load callback's guard reports success for this
                // request.
                adLoaded = false;
                UnityAds.load(placementId, mUnityLoadListener);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isLoaded() {
        log("isLoaded" + adLoaded);
        return adLoaded;
    }

    @Override
    public void onFinishClearCache() {
        // When the activity is gone or finishing, the flag is left unchanged.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        adLoaded = false;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void startShowAd() {
        log("startShowAd 展示广告");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        isVideoClose = false;
        // The overlay goes up before the show call; touching its close control runs customCloseAd.
        FullScreenManager.getInstance(ctx).
                addFullScreenView(new FullScreenManager.FullScreenCloseListener() {
                    @Override
                    public void onTouchCloseAd() {
                        customCloseAd();
                    }
                });
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("startShowAd:" + placementId);
                UnityAds.show((Activity) ctx, placementId, mUnityShowListener);
            }
        });
        // Cleared straight after scheduling the show so the same ad is not reported ready again.
        adLoaded = false;
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut 请求超时");
        adLoaded = false;
        // A timeout drops any loaded state and ends the request through finish().
        finish();
    }

    private IUnityAdsLoadListener mUnityLoadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String s) {
            log("onUnityAdsAdLoaded s " + s);
            // The guard makes notifyRequestAdSuccess fire at most once per request, even if the
            // SDK reports a load twice.
            if (!adLoaded) {
                adLoaded = true;
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError unityAdsLoadError, String s1) {
            log("onUnityAdsFailedToLoad 广告 error :" + unityAdsLoadError.name());
            // The SDK's message string, the third argument, is reported as the failure reason.
            notifyRequestAdFail(s1);
        }
    };

    private IUnityAdsShowListener mUnityShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {
            log("onUnityAdsShowFailure error: " + s1);
            // A show failure still sends a start notification before customCloseAd, so listeners
            // see start then close, as with a normal show.
            notifyVideoStarted();
            customCloseAd();
        }

        @Override
        public void onUnityAdsShowStart(String s) {
            log("onUnityAdsShowStart:" + s);
            notifyVideoStarted();
        }

        @Override
        public void onUnityAdsShowClick(String s) {
            log("onUnityAdsShowClick:" + s);
            notifyClickAd();
        }

        @Override
        public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
            log("onUnityAdsShowComplete 广告关闭:" + s);
            // Only the COMPLETED state gives completion and a reward, with an empty reward string;
            // other states close without either.
            if (UnityAds.UnityAdsShowCompletionState.COMPLETED.equals(unityAdsShowCompletionState)) {
                log("video complete");
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
            // Every completion state ends in customCloseAd.
            customCloseAd();
        }
    };

    private void log(String msg) {
        AdDebugHelper.LogDByDebug(adPlatConfig.platId + "------Unity Video " + msg);
    }
}
