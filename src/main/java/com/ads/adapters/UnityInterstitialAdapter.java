/*
 * Loads and shows a Unity Ads interstitial. startRequestAd checks the Android version, reads a
 * game id and a placement id, initializes through UnityInitializer and then starts the load. The
 * load listener sets adLoaded and notifies success once. startShowAd adds a close overlay through
 * FullScreenManager and shows the ad on the UI thread, while the show listener reports displays,
 * clicks and closes. adLoaded is the ready flag that isLoaded returns; it is cleared on show, on
 * timeout and on cache clearing.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;

import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig4;
import com.jh.listener.FullScreenAdListener;
import com.ads.Msg.AdDebugHelper;
import com.ads.Msg.FullScreenManager;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

public class UnityInterstitialAdapter extends BaseInterstitialAdapter {
    public static final int ADPLAT_ID = 642;
    private boolean adLoaded = false;
    private String placementId = null;

    public UnityInterstitialAdapter(Context ctx, AdzConfig4 adzConfig, AdPlatConfig platformConfig, FullScreenAdListener listener) {
        super(ctx, adzConfig, platformConfig, listener);
    }

    @Override
    public boolean startRequestAd() {

        // No request is made below Android 6.
        if(SystemAdHelper.getInstance().isUnderAndroid6()){
            return false;
        }
        // adIdVals must hold "gameId,placementId", so "g1,p1" gives game id g1 and placement p1;
        // further entries are ignored.
        String[] adid = adPlatConfig.adIdVals.split(",");
        // both the game id and the placement id are required
        if (adid.length < 2) {
            return false;
        }
        String gameId = adid[0];
        placementId = adid[1];

        // The load starts only when the initializer returns true.
        if (UnityInitializer.getInstance().initialize((Activity) ctx, gameId, placementId)) {
            log("广告开始请求 placementId:" + placementId);
            // Load an ad
            adLoaded = false;
            UnityAds.load(placementId, mUnityLoadListener);
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public void startShowAd() {
        log("startShowAd 展示广告");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        isInterClose = false;
        // A touch on the overlay closes the ad through customCloseAd.
        FullScreenManager.getInstance(ctx).addFullScreenView(new FullScreenManager.FullScreenCloseListener() {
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
        // Cleared right after scheduling the show, so isLoaded stays false until a new load
        // completes.
        adLoaded = false;
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut 请求超时");
        adLoaded = false;
        finish();
    }

    @Override
    public boolean isLoaded() {
        log("isLoaded " + adLoaded);
        return adLoaded;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // When the activity is gone, the flag is left unchanged.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        adLoaded = false;
    }

    private IUnityAdsLoadListener mUnityLoadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String s) {
            log("onUnityAdsAdLoaded s " + s);
            // Repeated loaded callbacks notify success only once per load.
            if(!adLoaded){
                adLoaded = true;
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError unityAdsLoadError, String s1) {
            log("onUnityAdsFailedToLoad 广告 error :" + unityAdsLoadError.name());
            // The failure message passed on is the third callback argument.
            notifyRequestAdFail(s1);
        }
    };

    private IUnityAdsShowListener mUnityShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {
            log("onUnityAdsShowFailure error: " + s1);
            // A show failure still reports a display, then closes the ad.
            notifyShowAd();
            customCloseAd();
        }

        @Override
        public void onUnityAdsShowStart(String s) {
            log("onUnityAdsShowStart  ");
            notifyShowAd();
        }

        @Override
        public void onUnityAdsShowClick(String s) {
            log("onUnityAdsShowClick  ");
            notifyClickAd();
        }

        @Override
        public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
            log("onUnityAdsShowComplete  ");
            // The ad is closed whatever the completion state is.
            customCloseAd();
        }
    };

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Unity Interstitial ";
        AdDebugHelper.LogDByDebug(tag + msg);
    }
}
