/*
 * Drives a Maio interstitial through MaioManager for one zone id taken from the platform config.
 * startRequestAd initializes the manager with the app id and, once the manager reports it is
 * ready, loads the zone with the shared maioListener. The listener filters each callback by
 * mZoneId, turns a can-show change to true into request success, and maps open, click, close and
 * failure to the base notifications. startShowAd adds a full-screen view before asking the manager
 * to show the zone, and isLoaded asks MaioAds.canShow directly.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig4;
import com.jh.listener.FullScreenAdListener;
import com.ads.Msg.AdDebugHelper;
import com.ads.Msg.FullScreenManager;

import jp.maio.sdk.android.FailNotificationReason;
import jp.maio.sdk.android.MaioAds;

public class MaioInterstitialAdapter extends BaseInterstitialAdapter {

    public static final int ADPLAT_ID = 755;

    /**
     * Set by startRequestAd; every zone-filtered callback compares against it, so it must be
     * assigned before any callback arrives.
     */
    private String mZoneId = null;

    /**
     * Callbacks can carry other zones' ids; only events for mZoneId are acted on.
     */
    MaioManager.MaioListener maioListener = new MaioManager.MaioListener() {
        @Override
        public void onInitialized() {
        }
        @Override
        public void onOpenAd(String zoneId) {
            if(mZoneId.equals(zoneId)) {
                log("onOpenAd :" + zoneId);
                notifyShowAd();
            }
        }
        @Override
        public void onChangedCanShow(String zoneId, boolean newValue) {
            log("onChangedCanShow zoneId: " + zoneId + " isLoad: " + newValue);
            // Only a change to showable counts as a successful load; a change to false is logged
            // and otherwise ignored.
            if(mZoneId.equals(zoneId) && newValue == true) {
                log("onChangedCanShow 请求成功:" + zoneId);
                notifyRequestAdSuccess();
            }
        }
        @Override
        public void onStartedAd(String zoneId) {
            if(mZoneId.equals(zoneId)) {
                log("onStartedAd :" + zoneId);
            }
        }
        @Override
        public void onFinishedAd(int playtime, boolean isSkip, int finishCode, String zoneId) {
            if(mZoneId.equals(zoneId)) {
                log("onFinishedAd zoneId: " + zoneId + " skipped: " + isSkip);
            }
        }
        @Override
        public void onClickedAd(String zoneId) {
            if(mZoneId.equals(zoneId)) {
                log("onClickedAd 点击广告:" + zoneId);
                notifyClickAd();
            }
        }
        @Override
        public void onClosedAd(String zoneId) {
            if(mZoneId.equals(zoneId)) {
                log("onClosedAd 关闭广告:" + zoneId);
                // Closing goes through customCloseAd, the same path the full-screen view's close
                // touch takes.
                customCloseAd();
            }
        }
        @Override
        public void onFailed(FailNotificationReason reason, String zoneId) {
            if(mZoneId.equals(zoneId)) {
                log("onFailed 广告error:" + reason.name());
                notifyRequestAdFail(reason.name());
            }
        }

        // Errors delivered as AdError are not acted on here.
        @Override
        public void onAdFailedToLoad(@NonNull AdError adError) {

        }

        @Override
        public void onAdFailedToShow(@NonNull AdError adError) {

        }
    };

    public MaioInterstitialAdapter(Context ctx, AdzConfig4 adzCfg, AdPlatConfig pc, FullScreenAdListener adListener) {
        super(ctx, adzCfg, pc, adListener);
    }

    @Override
    public boolean startRequestAd() {
        //适配 Android 6.0 以下不请求
        if (SystemAdHelper.getInstance().isUnderAndroid6()){
            return false;
        }
        // adIdVals is expected as "appId,zoneId"; fewer than two entries make the method return
        // false.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length >= 2) {
            String appId = adIds[0];
            mZoneId = adIds[1];
            // The load waits until the manager reports initialization, so a true result only means
            // the request was set up.
            MaioManager.getInstance().initialize((Activity) ctx, appId, new MaioManager.InitListener() {
                @Override
                public void onMaioInitialized() {
                    log("广告开始请求 zoneId:" + mZoneId);
                    MaioManager.getInstance().loadAd(mZoneId,maioListener);
                }
            });
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd 准备展示广告");
        // Reset for this showing before the overlay and the ad are put up.
        isInterClose = false;
        // The full-screen view is added before the ad is shown, and touching its close calls
        // customCloseAd, as the SDK close callback does.
        FullScreenManager.getInstance(ctx).addFullScreenView(new FullScreenManager.FullScreenCloseListener() {
            @Override
            public void onTouchCloseAd() {
                customCloseAd();
            }
        });

        MaioManager.getInstance().showAd(mZoneId,maioListener);


    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut 请求超时");
        finish();
    }

    @Override
    public boolean isLoaded() {
        // canShow is queried twice, once for the log and once for the returned value.
        log("isLoaded " + MaioAds.canShow(mZoneId));
        return MaioAds.canShow(mZoneId);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (ctx == null || ctx != null && ((Activity) ctx).isFinishing()) {
            return;
        }
    }

    private void log(String msg) {
        String TAG = adPlatConfig.platId + "------Maio Interstitial ";
        AdDebugHelper.LogDByDebug(TAG + msg);
    }
}
