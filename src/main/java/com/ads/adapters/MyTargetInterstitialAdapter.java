/*
 * Loads and shows a myTarget interstitial for one ad zone. startRequestAd replaces any previous
 * InterstitialAd and starts a load, and interstitialListener turns the SDK callbacks into the base
 * class notifications, setting isLoad on success. startShowAd installs a FullScreenManager overlay
 * whose close touch calls customCloseAd and shows the ad only once it has loaded;
 * onFinishClearCache destroys the ad.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ads.Msg.AdDebugHelper;
import com.ads.Msg.FullScreenManager;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig4;
import com.jh.listener.FullScreenAdListener;
import com.my.target.ads.InterstitialAd;

/**
 * Mytarget 插全屏广告
 */

public class MyTargetInterstitialAdapter extends BaseInterstitialAdapter {

    //Mytarget的ID
    public static final int ADPLAT_ID = 726;
    private InterstitialAd interstitialAd;
    /**
     * Set by onLoad and cleared at the start of each request; isLoaded and startShowAd both depend
     * on it.
     */
    private boolean isLoad = false;

    public MyTargetInterstitialAdapter(Context context, AdzConfig4 adzConfig, AdPlatConfig adPlatConfig, FullScreenAdListener listener) {
        super(context, adzConfig, adPlatConfig, listener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        if (SystemAdHelper.getInstance().isUnderAndroid6()) {
            return false;
        }
        isLoad = false;
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 2) return false;
        // The slot id is the second comma-separated value and must parse as an int, otherwise
        // Integer.parseInt throws NumberFormatException.
        String mPid = ids[1];
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // Destroying the previous ad first keeps only one InterstitialAd alive per adapter.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        interstitialAd = new InterstitialAd(Integer.parseInt(mPid), ctx);
        interstitialAd.setListener(interstitialListener);
        interstitialAd.load();
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) return;
        isInterClose = false;

        // The overlay is added before the isLoad check, so it is added even when no ad gets shown.
        FullScreenManager.getInstance(ctx).addFullScreenView(new FullScreenManager.FullScreenCloseListener() {
            @Override
            public void onTouchCloseAd() {
                customCloseAd();
            }
        });
        if (interstitialAd != null && isLoad) {
            interstitialAd.show();
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    @Override
    public boolean isLoaded() {
        return (interstitialAd != null && isLoad);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (interstitialListener != null) {
            interstitialListener = null;
        }
    }

    InterstitialAd.InterstitialAdListener interstitialListener = new InterstitialAd.InterstitialAdListener() {
        @Override
        public void onLoad(@NonNull InterstitialAd interstitialAd) {
            log("onLoad");
            // isLoad is set after notifyRequestAdSuccess, so isLoaded still returns false while
            // that notification runs.
            notifyRequestAdSuccess();
            isLoad = true;
        }

        @Override
        public void onNoAd(@NonNull String s, @NonNull InterstitialAd interstitialAd) {
            log("onNoAd:" + s);
            notifyRequestAdFail("onNoAd:" + s);
        }

        @Override
        public void onClick(@NonNull InterstitialAd interstitialAd) {
            log("onClick");
            notifyClickAd();
        }

        @Override
        public void onDismiss(@NonNull InterstitialAd interstitialAd) {
            log("onDismiss");
            // Dismissal goes through the same customCloseAd path as the overlay's close touch.
            customCloseAd();
        }

        @Override
        public void onVideoCompleted(@NonNull InterstitialAd interstitialAd) {
            // Video completion is only logged.
            log("onVideoCompleted");
        }

        @Override
        public void onDisplay(@NonNull InterstitialAd interstitialAd) {
            log("onDisplay");
            notifyShowAd();
        }
    };

    private void log(String msg) {
        String logTail = adPlatConfig.platId
                + "------Mytarget Inter ";
        AdDebugHelper.LogDByDebug(logTail + msg);
    }
}
