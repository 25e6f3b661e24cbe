package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig4;
import com.jh.listener.FullScreenAdListener;
import com.ads.Msg.AdDebugHelper;
import com.ads.Msg.FullScreenManager;

/**
 * Chartboost interstitial adapter; Chartboost init and callbacks go through ChartboostAdsManager,
 * keyed by the location in pid.
 */
public class ChartboostInterstitialAdapter extends BaseInterstitialAdapter{
    public final static int ADPLAT_ID = 709;
    private static String TAG = ADPLAT_ID+"------ChartBoost Inters ";
    private String pid;
    /**
     * isNotifyClose keeps customCloseAd to once per show, whether the close comes from the SDK or
     * from onResume.
     */
    private boolean isNotifyClose = false;
    /**
     * isRequest keeps request success to once per request, because cache callbacks can fire more
     * than once.
     */
    private boolean isRequest = false;

    public ChartboostInterstitialAdapter(Context ctx, AdzConfig4 adzConfig, AdPlatConfig adPlatConfig, FullScreenAdListener fullScreenListener) {
        super(ctx, adzConfig, adPlatConfig, fullScreenListener);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        if (SystemAdHelper.getInstance().isUnderAndroid6()) {
            return false;
        }
        // adIdVals must be "appId,appSignature,location"; the flags are reset before validation so
        // a failed start leaves no old state.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        // Nothing is on screen until a show, so there is no close to report before one.
        isNotifyClose = true;
        isRequest = false;
        if (adIds.length < 3) {
            return false;
        }

        final String appId = adIds[0];
        final String appSignature = adIds[1];
        pid = adIds[2];
        log("appid : " + appId);
        log("appSignature : " + appSignature);
        log(" pid : " + pid);


        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSignature) || TextUtils.isEmpty(pid)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Registers this delegate under pid and starts or reuses the shared SDK init;
                // caching begins in didInitialize.
                ChartboostAdsManager.getInstance().startChartboostInterstitial(ctx, appId, appSignature, pid, chartboostDelegate);
            }
        });

        return true;
    }

    @Override
    public void onResume() {
        if (isNotifyClose) {
            return;
        }
        isNotifyClose = true;
        customCloseAd();
    }

    @Override
    public void startShowAd() {
        log(" showAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        isInterClose = false;
        isNotifyClose = false;
        FullScreenManager.getInstance(ctx).addFullScreenView(new FullScreenManager.FullScreenCloseListener() {
            @Override
            public void onTouchCloseAd() {
                customCloseAd();
            }
        });

        ((Activity) ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Shows only when an interstitial is cached for this location; otherwise nothing
                // happens and the full-screen view stays.
                if(Chartboost.hasInterstitial(pid)){
                    Chartboost.showInterstitial(pid);
                }
            }
        });
    }

    @Override
    public void requestTimeOut() {
        log(" 请求超时");
        finish();
    }

    @Override
    public boolean isLoaded() {
        log("isLoad: " +Chartboost.hasInterstitial(pid));
        return Chartboost.hasInterstitial(pid);
    }

    @Override
    public void onFinishClearCache() {
        // When the Activity is finishing the flags are left as they are, because no new request
        // can follow.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        log(" onFinishClearCache");
        isNotifyClose = false;
        isRequest = false;
    }

    private void log(String msg){
        TAG = adPlatConfig.platId+" ------ChartBoost Inters ";
        AdDebugHelper.LogDByDebug(TAG+msg);
    }

    private ChartboostDelegate chartboostDelegate = new ChartboostDelegate(){
        @Override
        public void didInitialize() {
            log("didInitialize");
            // Caching starts only after init succeeds, so a request made before init finishes
            // still loads.
            Chartboost.cacheInterstitial(pid);
        }
        /**
         * Called after an interstitial has been loaded and cached locally.
         * @param cbLocation The location for the Chartboost impression type.
         */
        @Override
        public void didCacheInterstitial(String cbLocation) {
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // Duplicate cache callbacks for the same request are dropped after the first success.
            if (isRequest) {
                log("请求成功 重复触发");
                return;
            }
            isRequest = true;
            log("请求成功");
            notifyRequestAdSuccess();
        }
        /**
         * Called after an interstitial has failed to load.
         * @param cbLocation The location for the Chartboost impression type.
         * @param error An enum with the type of error that occurred.
         */
        @Override
        public void didFailToLoadInterstitial(String cbLocation, CBError.CBImpressionError error) {
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("请求失败 load error code:"+error);
            notifyRequestAdFail("location:" + error);
        }

        /**
         * Called after an interstitial has been displayed on the screen.
         * @param cbLocation The location for the Chartboost impression type.
         */
        @Override
        public void didDisplayInterstitial(String cbLocation) {
            log(" 展示广告");
            notifyShowAd();
        }

        /**
         * Called after an interstitial has been closed.
         * @param cbLocation The location for the Chartboost impression type.
         */
        @Override
        public void didDismissInterstitial(String cbLocation) {
            // Skips the close if onResume has already reported it.
            if(isNotifyClose) {
                return;
            }
            log("关闭广告");
            isNotifyClose = true;
            customCloseAd();
        }

        /**
         * Called after a user has clicked an interstitial.
         * @param cbLocation The location for the Chartboost impression type.
         */
        @Override
        public void didClickInterstitial(String cbLocation) {
            log("点击广告");
            notifyClickAd();
        }
    };
}
