/*
 * Rewarded-video adapter for the Mintegral SDK. startRequestAd() reads "appId,appKey,unitId" from
 * the config and moves to the UI thread. There it starts the SDK through MintegralManager if
 * needed, then calls loadVideo(). loadVideo() creates one MBRewardVideoHandler, attaches
 * rewardVideoListener to it, and either reports an already cached ad or starts a load. The
 * listener turns SDK events into the base class's notify* calls. onFinishClearCache() detaches and
 * drops the handler, so the next request builds a new one.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig3;
import com.jh.listener.VideoAdListener;
import com.ads.Msg.AdDebugHelper;
import com.ads.Msg.FullScreenManager;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

public class MintegralRewardVideoAdapter extends AbstractVideoAdapter {

    public final static int ADPLAT_ID = 661;
    private static String TAG = ADPLAT_ID + "------Mintegral Video ";
    /**
     * Null until the first loadVideo(), and null again after onFinishClearCache(). startShowAd()
     * and isLoaded() both check for that.
     */
    private MBRewardVideoHandler mMTGRewardVideoHandler = null;

    public MintegralRewardVideoAdapter(Context ctx, AdzConfig3 adzConfig, AdPlatConfig adPlatConfig, VideoAdListener videoListener) {
        super(ctx, adzConfig, adPlatConfig, videoListener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        if (SystemAdHelper.getInstance().isUnderAndroid6()) {
            return false;
        }
        // For example, "a,b,c" gives appId "a", appKey "b" and unitId "c". With fewer than three
        // parts the request is refused.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 3) {
            return false;
        }
        final String appId = adIds[0];
        final String appKey = adIds[1];
        final String unitId = adIds[2];
        log(" unitid: " + unitId);

        // Only unitId is checked for emptiness. ctx must be an Activity, because it is cast for
        // the UI-thread post.
        if (TextUtils.isEmpty(unitId) || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An exception during init or load is printed and swallowed, even though the
                // caller was already told the request started.
                try {
                    if (MintegralManager.getInstance().isInit()) {
                        loadVideo(unitId);
                    } else {
                        MintegralManager.getInstance().initSDK(ctx, appId, appKey, new MintegralManager.MintegralInitListener() {

                            @Override
                            public void onInitSucceed() {
                                loadVideo(unitId);
                            }
                        });
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });

        return true;
    }

    private RewardVideoListener rewardVideoListener = new RewardVideoListener() {
        @Override
        public void onLoadSuccess(MBridgeIds mBridgeIds) {
            log("onLoadSuccess");
        }


        @Override
        public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
            log("onVideoLoadSuccess:" + mBridgeIds.getUnitId());
            // A success event counts only if the handler also says it is ready. Otherwise it is
            // reported as a failure, so a new request can be made.
            if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady()) {
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail("虽然返回成功，实际失败，重新请求");
            }
        }


        @Override
        public void onVideoLoadFail(MBridgeIds mBridgeIds, String errorMsg) {
            log("onVideoLoadFail errorMsg = " + errorMsg);
            notifyRequestAdFail("errorMsg = " + errorMsg);
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String errorMsg) {
            // The show error is reported first. The adapter then signals a start and a close, so
            // the caller's video session still ends.
            log("onShowFail");
            notifyShowAdError(0, errorMsg);
            notifyVideoStarted();
            customCloseAd();
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {//广告展示成功回调
            log("onAdShow");
            notifyVideoStarted();
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {//广告关闭回调
            log("onAdClose");
            customCloseAd();
        }

        @Override
        public void onVideoAdClicked(MBridgeIds mBridgeIds) {
            log("onVideoAdClicked");
            notifyClickAd();
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {
            log("onVideoComplete");
            // The reward is granted right after completion, with an empty string passed to
            // notifyVideoRewarded.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }
        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            log("onEndcardShow");
        }
    };

    /**
     * The handler is reused across requests. If it already holds a ready ad, success is reported
     * without a new load.
     */
    private void loadVideo(String unitId) {
        if (mMTGRewardVideoHandler == null) {
            mMTGRewardVideoHandler = new MBRewardVideoHandler(ctx, "", unitId);
            mMTGRewardVideoHandler.setRewardVideoListener(rewardVideoListener);
        }
        if(mMTGRewardVideoHandler.isReady()){
            log("广告已经缓存，可以直接播放");
            notifyRequestAdSuccess();
        }else {
            log("广告已经没有缓存，重新load");
            mMTGRewardVideoHandler.load();
        }
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // Cleared before the show so the close that follows is handled.
        isVideoClose = false;
        // Adds a full-screen view whose close touch runs the same customCloseAd() as the SDK's own
        // close event.
        FullScreenManager.getInstance(ctx).addFullScreenView(new FullScreenManager.FullScreenCloseListener() {
            @Override
            public void onTouchCloseAd() {
                customCloseAd();
            }
        });

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows only if the handler is still ready when the UI thread runs this. Otherwise
                // nothing is shown.
                if (mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady()) {
                    mMTGRewardVideoHandler.show();
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // The listener is detached before the handler is dropped.
        if (mMTGRewardVideoHandler != null) {
            mMTGRewardVideoHandler.setRewardVideoListener(null);
            mMTGRewardVideoHandler = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // A timeout ends the attempt through finish().
        finish();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    private void log(String msg) {
        // The tag is rebuilt from adPlatConfig.platId on every call, so logs show the configured
        // platform id and not just ADPLAT_ID.
        TAG = adPlatConfig.platId + "------Mintegral Video ";
        AdDebugHelper.LogDByDebug(TAG + msg);
    }
}
