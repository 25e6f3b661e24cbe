/*
 * Adapts a Yandex Mobile Ads interstitial to the shared interstitial adapter callbacks.
 * startRequestAd takes the ad unit id from the second config entry and, on the UI thread, destroys
 * any earlier ad before it creates and loads a new one. One event listener field maps SDK events
 * to the base notifications and sets the load flag. Showing and isLoaded both need that flag and
 * the SDK's own loaded state.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.jh.listener.FullScreenAdListener;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig4;
import com.ads.Msg.AdDebugHelper;

public class YandexInterstitialAdapter extends BaseInterstitialAdapter {
    public final static int ADPLAT_ID = 844;

    private InterstitialAd interstitialAd;
    /**
     * Reset on each request and set only in onAdLoaded, so an ad from an earlier request does not
     * count as loaded.
     */
    private boolean isLoad;

    public YandexInterstitialAdapter(Context ctx, AdzConfig4 cfg, AdPlatConfig platConfig, FullScreenAdListener listener) {
        super(ctx, cfg, platConfig, listener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");

        isLoad = false;
        // Only the second comma-separated entry is used; "x" alone gives one element and is
        // refused.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 2) {
            return false;
        }
        String adUnitId = ids[1];
        if (TextUtils.isEmpty(adUnitId)) {
            return false;
        }

        // The cast assumes the context is an Activity.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A prior ad is destroyed before it is replaced, so only one instance loads or
                // shows at a time.
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }

                interstitialAd = new InterstitialAd(ctx);
                interstitialAd.setAdUnitId(adUnitId);
                // Every ad instance shares the same listener field.
                interstitialAd.setInterstitialAdEventListener(interstitialEventListener);

                // 创建广告请求
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
        });

        return true;
    }

    InterstitialAdEventListener interstitialEventListener = new InterstitialAdEventListener() {
        // 广告准备好显示
        @Override
        public void onAdLoaded() {
            log("onLoad");
            notifyRequestAdSuccess();
            // The flag is set after the success notification is sent.
            isLoad = true;
        }

        // 广告无法加载
        @Override
        public void onAdFailedToLoad(@NonNull AdRequestError adRequestError) {
            log("onNoAd:" + adRequestError.getDescription());
            // Failure does not change isLoad, which was already cleared when the request started.
            notifyRequestAdFail("onNoAd:" + adRequestError.getDescription());
        }

        // 广告展示
        @Override
        public void onAdShown() {
            log("onDisplay");
            notifyShowAd();
        }

        // 广告关闭
        @Override
        public void onAdDismissed() {
            log("onDismiss");
            notifyCloseAd();
        }

        // 用户和广告交互
        @Override
        public void onAdClicked() {
            log("onClick");
            notifyClickAd();
        }

        @Override
        public void onLeftApplication() {
        }

        @Override
        public void onReturnedToApplication() {
        }

        @Override
        public void onImpression(@Nullable ImpressionData impressionData) {
            // Impressions are only logged; display is reported through onAdShown.
            log("onImpression");
        }
    };

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        // show is called on the caller's thread, and only when both flags agree the ad is loaded.
        if (interstitialAd != null && isLoad && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public boolean isLoaded() {
        return interstitialAd != null && isLoad && interstitialAd.isLoaded();
    }

    @Override
    public void onFinishClearCache() {
    }

    @Override
    public void requestTimeOut() {
    }

    private void log(String msg) {
        String TAG = adPlatConfig.platId + "------Yandex Inter ";
        AdDebugHelper.LogDByDebug(TAG + msg);
    }
}
