/*
 * Loads and shows a Pangle (ByteDance) express rewarded video behind the shared video adapter
 * callbacks. startRequestAd checks the config and the failure gate in PangleAdManagerHolder, then
 * hands timing to that holder. Its first-load callback delays the load by 15 seconds, while its
 * finish callback loads at once. The load runs on the UI thread with one shared listener. Success
 * is reported only when the video is cached, not when the ad object arrives. The reward is
 * delivered on close, and only if a reward-verify callback came first. startShowAd places a
 * full-screen close overlay and then shows the ad.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.jh.listener.VideoAdListener;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig3;
import com.ads.Msg.AdDebugHelper;
import com.ads.Msg.FullScreenManager;
import com.weltaria.common.BaseActivityHelper;

public class TTRewardVideoAdapter extends AbstractVideoAdapter {
    public final static int ADPLAT_ID = 681;
    /**
     * Rebuilt by log on every call so that it follows the current config platId.
     */
    private String TAG = ADPLAT_ID + "------TTAd Express Video ";

    private TTAdNative adNative;
    /**
     * Set only once the video is cached; it is cleared on each new request and on cache clear.
     */
    private boolean isloaded = false;

    /**
     * Set by onRewardVerify and consumed when the ad closes, so the reward is sent at most once
     * per verify.
     */
    private boolean isRewardVerify = false;
    private TTRewardVideoAd mTTRewardVideoAd;

    /**
     * Request start time, used only to log elapsed milliseconds at load and cache.
     */
    private long mTime;

    public TTRewardVideoAdapter(Context ctx, AdzConfig3 cfg, AdPlatConfig platConfig, VideoAdListener listener) {
        super(ctx, cfg, platConfig, listener);
    }


    @Override
    public boolean startRequestAd() {
        log("广告开始 adPlatConfig.platId : " + adPlatConfig.platId);
        // Devices below Android 6 are refused before any config is read.
        if (SystemAdHelper.getInstance().isUnderAndroid6()) {
            return false;
        }
        isloaded = false;
        isRewardVerify = false;

        // Expects "appId,placementId"; fewer than two parts, or either part empty, refuses the
        // request.
        final String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 2) {
            return false;
        }
        final String appId = ids[0];
        final String pid = ids[1];
        log("appid : " + appId);
        log("pid : " + pid);

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pid)) {
            return false;
        }

        // The shared holder can block all Pangle requests after failures that onError counts.
        if (PangleAdManagerHolder.getInstance().isFailRequest()) {
            return false;
        }

        // Returning true below only means the load was scheduled; the result comes later through
        // the listener.
        mTime = System.currentTimeMillis();
        PangleAdManagerHolder.getInstance().setFirstLoadExpressAdListener(new PangleAdManagerHolder.ExpressLoadListener() {
            @Override
            public void firstLoad() {
                // The first load waits 1000 * 15 = 15000 ms before requesting.
                postLoad(appId, pid, 1000 * 15);
            }

            @Override
            public void onFinish() {
                loadAd(appId, pid);
            }
        });

        return true;
    }

    private void postLoad(String appId, String pid, int delayTime) {
        // A Handler made with no Looper binds to the calling thread, which must therefore have a
        // Looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd(appId, pid);
            }
        }, delayTime);
    }


    private void loadAd(String appId, String pid) {
        log(" loadAd 222");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new native loader is created for every load, using the app id.
                adNative = null;

                adNative = PangleAdManagerHolder.getInstance().createAdNative(ctx, appId);
                adNative.loadRewardVideoAd(getAdSlot(pid), rewardVideoListener);

                // 5000 ms after the load starts, the holder is told that an express load has
                // happened.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PangleAdManagerHolder.getInstance().setLoadExpressAd(ctx);
                    }
                }, 1000 * 5);
            }
        });

    }

    private AdSlot getAdSlot(String pid) {
        // Screen size is only logged; the accepted express size is fixed at 1080 x 1920.
        int screenWidth = BaseActivityHelper.getScreenWidth(ctx);
        int screenHeight = BaseActivityHelper.getScreenHeight(ctx);
        log(" screenWidth ： " + screenWidth);
        log(" screenHeight ： " + screenHeight);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(pid)
                .isExpressAd(true)
                .setExpressViewAcceptedSize(1080, 1920)
                .setUserID("")
                .build();
        return adSlot;
    }

    TTAdNative.RewardVideoAdListener rewardVideoListener = new TTAdNative.RewardVideoAdListener() {

        @Override
        public void onError(int paramInt, String paramString) {
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            // Error code -2 is excluded from the holder's failure count; every other code adds to
            // it.
            if (paramInt != -2) {
                PangleAdManagerHolder.getInstance().setFailCount();
            }

            String msg = "paramInt : " + paramInt + " paramString : " + paramString;
            log(" 请求失败 msg : " + msg);
            notifyRequestAdFail(msg);
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (ad == null) {
                log(" ad is null request failed");
                notifyRequestAdFail(" request failed");
                return;
            }
            log(" ==onRewardVideoAdLoad==  : "+(System.currentTimeMillis() - mTime));
            // The ad is stored, but success waits for onRewardVideoCached.
            mTTRewardVideoAd = ad;
        }

        @Override
        public void onRewardVideoCached() {
            log(" onRewardVideoCached 视频缓存成功 "+(System.currentTimeMillis() - mTime));
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            // A cache callback with no stored ad is treated as a failed request.
            if (mTTRewardVideoAd == null) {
                log(" mTTRewardVideoAd is null request failed");
                notifyRequestAdFail(" request failed");
                return;
            }

            isloaded = true;
            notifyRequestAdSuccess();

            // The interaction listener is attached after success is notified and before any show.
            mTTRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    log(" onAdShow 展示广告");
                    if (ctx == null || ((Activity) ctx).isFinishing()) {
                        return;
                    }

                    notifyVideoStarted();
                }

                @Override
                public void onAdVideoBarClick() {
                    log(" onAdVideoBarClick 点击广告");
                    if (ctx == null || ((Activity) ctx).isFinishing()) {
                        return;
                    }
                    notifyClickAd();
                }

                @Override
                public void onAdClose() {
                    log(" onAdClose 关闭广告");
                    // Reward and close run 500 ms after the SDK close, so that a verify arriving
                    // just after close can still set the flag; the reward goes out before
                    // customCloseAd.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isRewardVerify) {
                                notifyVideoRewarded("");
                                isRewardVerify = false;
                            }
                            customCloseAd();
                        }
                    }, 500);
                }

                @Override
                public void onVideoComplete() {
                    log(" onVideoComplete 播完广告");
                    notifyVideoCompleted();

                }

                @Override
                public void onRewardVerify(boolean paramBoolean, int paramInt,
                                           String paramString1, int paramInt1, String paramString2) {
                    // The flag is set on every call, whatever the arguments.
                    isRewardVerify = true;
                    log(" onRewardVerify 视频奖励");
                }

                @Override
                public void onVideoError() {
                    // A playback error notifies nothing.
                    log(" ==onVideoError== ");
                    //视频展示错误,不用走失败流程
                }

                @Override
                public void onSkippedVideo() {
                    log(" ==onSkippedVideo==");
                }
            });
        }
    };

    @Override
    public void startShowAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // Cleared so that the base adapter treats this showing as open.
        isVideoClose = false;

        // The overlay's close touch closes the ad through the same customCloseAd path as a normal
        // close.
        FullScreenManager.getInstance(ctx).addFullScreenView(new FullScreenManager.FullScreenCloseListener() {
            @Override
            public void onTouchCloseAd() {
                customCloseAd();
            }
        });

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ad is shown only once both the object exists and caching finished.
                if (mTTRewardVideoAd != null && isloaded) {
                    mTTRewardVideoAd.showRewardVideoAd((Activity) ctx);
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onFinishClearCache() {
        isloaded = false;
        // Detaches interaction callbacks so a retained ad no longer reaches this adapter.
        if (mTTRewardVideoAd != null) {
            mTTRewardVideoAd.setRewardAdInteractionListener(null);
        }

        if (rewardVideoListener != null) {
            rewardVideoListener = null;
        }
    }

    @Override
    public void requestTimeOut() {
    }

    private void log(String msg) {
        TAG = adPlatConfig.platId + "------TTAd Express Video ";
        AdDebugHelper.LogDByDebug(TAG + msg);
    }
}
