/*
 * Adapts AppLovin zone-based interstitial ads to the BaseInterstitialAdapter contract.
 * startRequestAd checks the first configured zone id and the host Activity, and initializes the
 * SDK through AppLovinSdkManager when it is not yet initialized. loadAd then registers display
 * callbacks with the manager and asks the ad service for the next ad, on the UI thread. A received
 * ad is kept in interstitialAd and marked loaded, and startShowAd renders it through the manager's
 * dialog. The flags loaded, isShow and mIsCallBack are shared by these callbacks and by onResume
 * and onFinishClearCache, which reset them or act on them.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ads.Msg.AdDebugHelper;
import com.ads.Msg.FullScreenManager;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;
import com.jh.listener.FullScreenAdListener;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig4;

/**
 * applovin interstitial ad
 */
public class AppLovinInterstitialAdapter extends BaseInterstitialAdapter {
    /**
     * Platform ids declared by this adapter; the rewarded video adapter declares the same three
     * values.
     */
    public static final int ADPLAT_ID = 657;
    public static final int ADPLAT_ID2 = 658;
    public static final int ADPLAT_ID3 = 659;

    private boolean loaded;
    private AppLovinAd interstitialAd;
    /**
     * Ensures only the first load callback of a loadAd round is acted on; it is reset in loadAd
     * and again after showAndRender.
     */
    private boolean mIsCallBack = false;
    /**
     * Set by adDisplayed and cleared by adHidden; onResume uses it to detect an ad that was shown
     * but never reported hidden.
     */
    private boolean isShow = false;

    public AppLovinInterstitialAdapter(Context context, AdzConfig4 adzConfig, AdPlatConfig adPlatConfig, FullScreenAdListener adListener) {
        super(context, adzConfig, adPlatConfig, adListener);
    }

    @Override
    public boolean startRequestAd() {
        // Below Android 6 the request is refused, so the caller sees it as not started.
        if (SystemAdHelper.getInstance().isUnderAndroid6()) {
            return false;
        }
        loaded = false;
        isShow = false;
        // adIdVals is comma-separated and only the first entry is used, e.g. "zoneA,zoneB" gives
        // pid "zoneA"; an empty value splits into one empty string, which the isEmpty check below
        // rejects.
        final String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 1) {
            return false;
        }
        final String pid = ids[0];//广告位id
        log("广告开始 pid : " + pid);
        if (TextUtils.isEmpty(pid)) {
            return false;
        }
        // ctx is cast to Activity here and later, so this adapter requires an Activity context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // Returns true whether loading starts now or after asynchronous init; only init success is
        // handled, so a failed init starts no load and notifies nothing.
        if (AppLovinSdkManager.getInstance().isInit()) {
            loadAd(pid);
        } else {
            AppLovinSdkManager.getInstance().initSDK(ctx, new AppLovinSdkManager.SdkInitListener() {
                @Override
                public void onInitSucceed() {
                    log("onInitSucceed");
                    loadAd(pid);
                }
            });
        }
        return true;
    }

    private void loadAd(final String pid) {
        log("loadAd");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared so that the first callback of this new load is honored.
                mIsCallBack = false;
                // Display callbacks are registered with the manager under pid before loading, so
                // show, click and hide events for this zone reach this adapter.
                AppLovinSdkManager.getInstance().addShowListener(pid, new AppLovinSdkManager.AdShowListener() {
                    @Override
                    public void adDisplayed(AppLovinAd appLovinAd) {
                        isShow = true;
                        log("adDisplayed:" + appLovinAd.getZoneId());
                        notifyShowAd();
                    }

                    @Override
                    public void adClicked(AppLovinAd appLovinAd) {
                        log("adClicked:" + appLovinAd.getZoneId());
                        notifyClickAd();
                    }

                    @Override
                    public void adHidden(AppLovinAd appLovinAd) {
                        isShow = false;
                        log("adHidden:" + appLovinAd.getZoneId());
                        customCloseAd();
                    }
                });
                AppLovinSdk.getInstance(ctx).getAdService().loadNextAdForZoneId(pid, new AppLovinAdLoadListener() {

                    @Override
                    public void failedToReceiveAd(int errorCode) {
                        // Only the first of failure or success per load is forwarded; later
                        // duplicates return early.
                        if (mIsCallBack) return;
                        mIsCallBack = true;
                        log("加载失败");
                        notifyRequestAdFail(String.valueOf(errorCode));
                    }

                    @Override
                    public void adReceived(AppLovinAd appLovinAd) {
                        if (mIsCallBack) return;
                        mIsCallBack = true;
                        loaded = true;
                        log("加载成功:" + appLovinAd.getZoneId());
                        interstitialAd = appLovinAd;
                        log("interstitialAd : " + interstitialAd);
                        notifyRequestAdSuccess();
                    }
                });
            }
        });
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        isInterClose = false;
        // Adds a full-screen overlay whose close touch ends the ad through customCloseAd, the same
        // path adHidden takes.
        FullScreenManager.getInstance(ctx).addFullScreenView(new FullScreenManager.FullScreenCloseListener() {
            @Override
            public void onTouchCloseAd() {
                customCloseAd();
            }
        });
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Nothing is rendered unless an ad has been received and is still marked loaded.
                if (interstitialAd != null && loaded) {
                    log("startShowAd interstitialAd : " + interstitialAd);
                    AppLovinSdkManager.getInstance().getDialog(ctx).showAndRender(interstitialAd);
                    mIsCallBack = false;
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return interstitialAd != null && loaded;
    }

    @Override
    public void onShowDelay() {
        log(" onShowDelay");
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (interstitialAd != null) interstitialAd = null;
        loaded = false;
        isShow = false;
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // A timed-out request is torn down through the base finish.
        finish();
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Applovin Interstitial ";
        AdDebugHelper.LogDByDebug(tag + msg);
    }

    @Override
    public void onPause() {
        super.onPause();
        log(" onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        log(" onResume");
        // Handler binds to the calling thread's looper; if adHidden has not cleared isShow within
        // 2000 ms of resuming, the adapter closes the ad itself.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShow){
                    isShow = false;
                    log(" 插屏在onResume中关闭");
                    customCloseAd();
                }
            }
        },2000);
    }

}
