/*
 * Rewarded-video adapter driving the Chartboost SDK. startRequestAd parses the config and hands
 * the credentials and the delegate to ChartboostAdsManager on the UI thread, and the delegate
 * turns SDK callbacks into notify calls on the base adapter. Four flags shared by the adapter
 * methods and the delegate keep a cache success and a reward each reported once per request, and a
 * close once per show. A close can come from the SDK dismiss callback, from the Activity resuming
 * or from the overlay's close touch. startShowAd is expected after a successful request, and it
 * re-arms the close flag.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.ads.Msg.AdDebugHelper;
import com.ads.Msg.FullScreenManager;
import com.jh.listener.VideoAdListener;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig3;

public class ChartboostRewardedVideo extends AbstractVideoAdapter {

    public static final int ADPLAT_ID = 709;

    private static String TAG = ADPLAT_ID + "------ChartBoost Video ";

    /**
     * Once a close has been reported this stays true, which blocks the resume and dismiss paths;
     * startShowAd and onFinishClearCache clear it.
     */
    private boolean isNotifyClose = false;
    /**
     * Set when the SDK reports the video on screen; it decides whether a load error counts as a
     * close and whether a reward may fire.
     */
    private boolean isStartVideo = false;
    /**
     * Keeps a repeated cache callback from reporting success twice.
     */
    private boolean isRequest = false;
    /**
     * Lets the reward fire at most once per request.
     */
    private boolean isCompleteReward = false;
    /**
     * Chartboost location taken from the third config value; the delegate and isLoaded read it, so
     * it stays null until a request has parsed the config.
     */
    private String pid;


    public ChartboostRewardedVideo(Context context, AdzConfig3 adzConfig, AdPlatConfig adPlatConfig, VideoAdListener adListener) {
        super(context, adzConfig, adPlatConfig, adListener);
    }

    @Override
    public boolean startRequestAd() {
        log(" 开始请求广告");

        if (SystemAdHelper.getInstance().isUnderAndroid6()) return false;
        // adIdVals is read as appid,appSignature,pid. split drops trailing empty parts, so "a,b,"
        // gives length 2 and is rejected below, while "a,,c" keeps an empty middle part that the
        // isEmpty check catches.
        String[] ids = adPlatConfig.adIdVals.split(",");
        // Per-request flags are reset before validation, so even a rejected request clears the
        // last state. Nothing is on screen until a show, so there is no close to report before one.
        isNotifyClose = true;
        isStartVideo = false;
        isRequest = false;
        isCompleteReward = false;

        if (ids.length < 3) return false;

        String appid = ids[0];
        String appSignature = ids[1];
        pid = ids[2];
        log("appid : " + appid);
        log("appSignature : " + appSignature);
        log(" pid : " + pid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appSignature) || TextUtils.isEmpty(pid)) {
            return false;
        }

        // ctx is cast to Activity here and in the other methods, so the adapter must be built with
        // an Activity context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChartboostAdsManager.getInstance().startChartboostRewardedVideo(ctx,
                        appid, appSignature, pid, chartboostDelegate);
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        isVideoClose = false;
        isNotifyClose = false;

        // The overlay's own close touch also ends in customCloseAd, next to the SDK dismiss and
        // onResume paths.
        FullScreenManager.getInstance(ctx).addFullScreenView(new FullScreenManager.FullScreenCloseListener() {
            @Override
            public void onTouchCloseAd() {
                customCloseAd();
            }
        });

        log(" startShowAd");
        ChartboostRewardedVideo adapter = this;
        ((Activity) ctx).runOnUiThread(() -> {
            if ( Chartboost.hasRewardedVideo(adapter.pid))
                Chartboost.showRewardedVideo(adapter.pid);
        });

    }

    @Override
    public boolean isLoaded() {

        log( "isLoad: " +  Chartboost.hasRewardedVideo(pid));
        return Chartboost.hasRewardedVideo(pid);
    }

    @Override
    public void onResume() {
        // The Activity resuming is taken as the ad closing; isNotifyClose makes close report at
        // most once per show.
        if (isNotifyClose) {
            return;
        }
        isNotifyClose = true;

        customCloseAd();

    }

    @Override
    public void onPause() {

    }

    @Override
    public void requestTimeOut() {
        log(" 请求超时");
        finish();
    }

    @Override
    public void onFinishClearCache() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        log(" onFinishClearCache");
        // Returns all four flags to their starting state; unlike startRequestAd, it leaves
        // isNotifyClose false.
        isStartVideo = false;
        isRequest = false;
        isNotifyClose = false;
        isCompleteReward = false;
    }

    private ChartboostDelegate chartboostDelegate = new ChartboostDelegate() {

        @Override
        public void didInitialize() {
            log("didInitialize");
            // Caching starts only once the SDK reports it is ready, using the pid that
            // startRequestAd set.
            Chartboost.cacheRewardedVideo(pid);
        }

        @Override
        public void didCacheRewardedVideo(String location) {

            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // Only the first cache callback for a request reports success.
            if (isRequest) {
                log("请求成功 重复回调..");
                return;
            }
            isRequest = true;
            log("请求成功");
            notifyRequestAdSuccess();
        }

        @Override
        public void didFailToLoadRewardedVideo(String location,
                                               CBError.CBImpressionError error) {
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("请求失败 load error:" + error);

            // Once the video has started, a load error means playback broke off, so it is reported
            // as a close instead of a request failure; before that point it fails the request.
            if (error != null && isStartVideo) {
                customCloseAd();
                log("播放失败 ... 播放时无网络....");

            } else {
                notifyRequestAdFail("error:" + error);
            }
        }

        @Override
        public void didClickRewardedVideo(String location) {
            log(" 点击广告");
            notifyClickAd();
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            log(" 开始播放视频");
            isStartVideo = true;
            notifyVideoStarted();
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            // No reward unless didDisplayRewardedVideo ran first, and only one per request;
            // completion and reward are reported together, with an empty reward string.
            if (!isStartVideo) {
                log(" 未开始播放, 不触发奖励！");
                return;
            }
            if (isCompleteReward){
                return;
            }
            isCompleteReward = true;
            log(" 播放完成");
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void didDismissRewardedVideo(String location) {
            // Shares isNotifyClose with onResume, so the dismiss and the Activity resume do not
            // both report the close.
            if (isNotifyClose) {
                return;
            }
            log(" 关闭广告");
            isNotifyClose = true;
            customCloseAd();
        }
    };

    private void log(String msg) {
        // TAG is static and is rebuilt from platId on every call, so all instances log with the
        // platId of whichever called last, and the ADPLAT_ID-based initial value is overwritten
        // before it is ever printed.
        TAG = adPlatConfig.platId + " ------ChartBoost video ";
        AdDebugHelper.LogDByDebug(TAG + msg);
    }

}
