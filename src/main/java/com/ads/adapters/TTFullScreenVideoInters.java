/*
 * Full-screen video interstitial adapter built on the bytedance open ad SDK, with loading gated by
 * PangleAdManagerHolder. startRequestAd validates the config and registers a listener with the
 * holder: its firstLoad path loads after a 15000 ms delay and its onFinish path loads right away.
 * loadAd requests the video on the UI thread. adListener stores the ad when it loads, reports
 * success only once the video is cached, and then attaches a listener that maps show, click and
 * close to the base notify calls. isLoaded reports the isloaded flag, and onFinishClearCache drops
 * the ad and both listeners.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.ads.Msg.AdDebugHelper;
import com.ads.Msg.FullScreenManager;
import com.jh.listener.FullScreenAdListener;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig4;

/**
 * bytedance TTFullScreenVideoInters
 */

public class TTFullScreenVideoInters extends BaseAdapter {
    public static final int ADPLAT_ID = 716;

    private static String TAG = ADPLAT_ID + "------TTAd Express Full Screen Video Inters ";
    private TTFullScreenVideoAd mTTFullVideoAd;

    /**
     * True only between a successful cache callback and the next request or cache clear.
     */
    private boolean isloaded = false;
    public static final boolean IS_VIDEO_INTERS = true;

    public TTFullScreenVideoInters(Context context, AdzConfig4 adzConfig, AdPlatConfig adPlatConfig, FullScreenAdListener fullScreenAdListener) {
        super(context, adzConfig, adPlatConfig, fullScreenAdListener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        if (SystemAdHelper.getInstance().isUnderAndroid6()) return false;
        // Cleared before validation, so a rejected request also reports not loaded.
        isloaded = false;
        // adIdVals is read as appid,pid; fewer than two parts fails the request.
        String[] ids = adPlatConfig.adIdVals.split(",");
        log("ids.length : " + ids.length);
        if (ids.length < 2) return false;
        String appid = ids[0];
        String pid = ids[1];
        log("appid : " + appid);
        log("pid : " + pid);

        // Requests are refused while the holder's isFailRequest is true; onError below feeds the
        // holder through setFailCount.
        if (PangleAdManagerHolder.getInstance().isFailRequest()) {
            return false;
        }

        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }

        // true is returned once this listener is registered; which holder callback runs, and when,
        // sets the load timing.
        PangleAdManagerHolder.getInstance().setFirstLoadExpressAdListener(new PangleAdManagerHolder.ExpressLoadListener() {
            @Override
            public void firstLoad() {
                postLoad(appid, pid, 15000);
            }

            @Override
            public void onFinish() {
                loadAd(appid, pid);
            }
        });


        return true;
    }

    private void postLoad(String appid, String pid, int delayTime) {
        // new Handler() binds to the calling thread's Looper, so postLoad must be called on a
        // thread that has one; delayTime is in milliseconds.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd(appid, pid);
            }
        }, delayTime);
    }

    private void loadAd(String appid, String pid) {
        log(" loadAd 222");

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSlot adSlot = getAdSlot(pid);
                TTAdNative ttAdNative = PangleAdManagerHolder.getInstance().createAdNative(ctx, appid);
                log("adNative : " + ttAdNative);

                ttAdNative.loadFullScreenVideoAd(adSlot, adListener);


                // 延迟5秒后调用 setLoadExpressAd
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs whether the load has succeeded or failed by then.
                        PangleAdManagerHolder.getInstance().setLoadExpressAd(ctx);
                    }
                }, 5000);
            }
        });
    }

    private AdSlot getAdSlot(String pid) {
        // Express format with a 500 by 500 accepted view size for the given code id.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(pid)
                .isExpressAd(true)
                .setExpressViewAcceptedSize(500, 500)
                .build();
        return adSlot;
    }

    TTAdNative.FullScreenVideoAdListener adListener = new TTAdNative.FullScreenVideoAdListener() {

        @Override
        public void onError(int paramInt, String paramString) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // Error code -2 is left out of the holder's failure count; every other code calls
            // setFailCount before the request is failed.
            if (paramInt != -2)
                PangleAdManagerHolder.getInstance().setFailCount();
            String error = "paramInt : " + paramInt + " paramString : " + paramString;
            log(" 请求失败 msg : " + error);
            notifyRequestAdFail(error);
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (ttFullScreenVideoAd == null) {
                log(" ad is null request failed");
                notifyRequestAdFail(" request failed");
                return;
            }
            log(" ==onFullScreenVideoAdLoad==  ");
            // The ad is only stored here; success waits for onFullScreenVideoCached.
            mTTFullVideoAd = ttFullScreenVideoAd;
        }

        @Override
        public void onFullScreenVideoCached() {

            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log(" onFullScreenVideoCached 视频加载成功");
            // A cache callback with no stored ad fails the request instead of reporting success.
            if (mTTFullVideoAd == null) {
                notifyRequestAdFail(" ==cached failed==");
                return;
            }

            isloaded = true;

            notifyRequestAdSuccess();

            // The interaction listener is attached only after caching; show, bar click and close
            // map to notifyShowAd, notifyClickAd and customCloseAd, while completion and skip are
            // only logged.
            mTTFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    log(" onAdShow 展示广告");
                    notifyShowAd();
                }

                @Override
                public void onAdVideoBarClick() {
                    log(" onAdVideoBarClick 点击下载广告");
                    notifyClickAd();
                }

                @Override
                public void onAdClose() {
                    log(" onAdClose 关闭广告");
                    customCloseAd();
                }

                @Override
                public void onVideoComplete() {
                    log(" ==onVideoComplete==");
                }

                @Override
                public void onSkippedVideo() {
                    log(" ==onSkippedVideo== 点击跳过");
                }
            });

        }
    };

    @Override
    public void startShowAd() {
        log(" ==startShowAd==");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // Resets the close flag for this show; both the overlay's close touch and the SDK's
        // onAdClose end in customCloseAd.
        isInterClose = false;

        FullScreenManager.getInstance(ctx).addFullScreenView(new FullScreenManager.FullScreenCloseListener() {
            @Override
            public void onTouchCloseAd() {
                customCloseAd();
            }
        });

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without a stored ad, a show does nothing beyond adding the overlay.
                if (mTTFullVideoAd != null) {
                    mTTFullVideoAd.showFullScreenVideoAd((Activity) ctx);
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {

        return isloaded;
    }

    @Override
    public void onFinishClearCache() {
        isloaded = false;
        // Drops the load listener and detaches the interaction listener before forgetting the ad.
        if (adListener != null)
            adListener = null;
        if (mTTFullVideoAd != null) {
            mTTFullVideoAd.setFullScreenVideoAdInteractionListener(null);
            mTTFullVideoAd = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    private void log(String msg) {
        // TAG is static and is rewritten from platId before each print, so the ADPLAT_ID-based
        // initial value never appears and all instances share the last platId.
        TAG = adPlatConfig.platId + "------TTAd Express Full Screen Video Inters ";
        AdDebugHelper.LogDByDebug(TAG + msg);
    }
}
