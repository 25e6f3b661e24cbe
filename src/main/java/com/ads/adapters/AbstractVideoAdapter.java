/*
 * Runs the load cycle shared by video ad adapters and relays its results to a VideoAdListener.
 * startloadVideo passes a series of gates, sets mState to STATE_REQUEST, posts a timeout on
 * mHandler and asks the subclass's startRequestAd to load. The subclass answers through
 * notifyRequestAdSuccess or notifyRequestAdFail; those outcomes and the timeout act only while
 * mState is still STATE_REQUEST, so the first one wins. Start, click, completion and close events
 * are reported, counted through AdNumLimiter and forwarded to the listener, and a close queues a
 * fresh load. The failure count, the request start time and a stored last-failure time feed the
 * gates of the next request.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.ads.Msg.AdDebugHelper;
import com.ads.Msg.AdNumLimiter;
import com.ads.Msg.FullScreenManager;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig3;
import com.jh.listener.VideoAdListener;
import com.weltaria.common.utils.SharedPreferencesUtil;

abstract public class AbstractVideoAdapter extends AdAdapter {
    /**
     * The preferences entry holds the time of the last load failure in epoch seconds, as written
     * by setLoadFail. isFailedReload subclasses read it back in getRequestDelayTime.
     */
    private static final String KEY_FAILED_LOAD_TIME = "key_failed_load_video_time";
    /**
     * The no-argument Handler binds to the looper of the thread that runs the constructor. The
     * timeout and the delayed success and failure callbacks all run there.
     */
    private Handler mHandler;
    /**
     * Set only after every gate in startloadVideo passes. It is the reference point for the
     * request interval and for the 500 ms minimum in the notify methods.
     */
    private long mFirstRequestTime;
    /**
     * Counts consecutive failures: setLoadFail adds one and delaySuccess resets it to 0.
     */
    private int mFailTime = 0;
    /**
     * The default is about ten million, so in practice there is no cap unless the config gives a
     * positive maxReqFailTimes.
     */
    private double mMaxReqFailTimes = 9.999999E6;
    /**
     * The interval is in seconds; startloadVideo multiplies it by 1000 before comparing against
     * milliseconds.
     */
    protected double mReqInter = 0;
    /**
     * Set by stopLoad. Inside this class only the constructor clears it, so once it is set every
     * startloadVideo ends in STATE_FAIL.
     */
    private boolean mStopLoad = false;
    protected VideoAdListener coreListener;
    /**
     * Set by customCloseAd so that repeated calls notify only once.
     */
    protected boolean isVideoClose;

    /**
     * The timeout fires getReqOutTime() ms after the request starts. It acts only if no success or
     * failure has already moved mState out of STATE_REQUEST.
     */
    private Runnable TimeDownRunnable = new Runnable() {

        @Override
        public void run() {
            AdDebugHelper.LogDByDebug("TimeDownRunnable run video : " + adPlatConfig.platId);
            if (mState != STATE_REQUEST) {
                AdDebugHelper.LogD(getClass().getSimpleName()
                        + "video time out 已触发过回调，不重复接收");
                return;
            }
            // setLoadFail runs first so that mState leaves STATE_REQUEST before the listener hears
            // of it; a late delayFail or delaySuccess is then ignored.
            setLoadFail("time out");
            reportTimeOutFail();
            if (coreListener != null) {
                coreListener.onVideoAdFailedToLoad(AbstractVideoAdapter.this,
                        "time out");
            }
        }
    };

    /**
     * 重新配置配置表
     */
    public void reSetConfig(AdzConfig3 adzConfig, AdPlatConfig adPlatConfig) {
        // Only the config references are replaced. mMaxReqFailTimes and mReqInter, which the
        // constructor derived, keep their old values.
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
    }

    public AbstractVideoAdapter(Context ctx, AdzConfig3 adzConfig,
                                AdPlatConfig adPlatConfig, VideoAdListener coreListener) {
        this.ctx = ctx;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = coreListener;
        mHandler = new Handler();

        // A zero or negative maxReqFailTimes leaves the default cap in place.
        if (adPlatConfig.maxReqFailTimes > 0) {
            mMaxReqFailTimes = adPlatConfig.maxReqFailTimes;
        }
        // A nonzero getDelayReqTime from a subclass takes precedence over the config's reqInter;
        // both are taken as seconds.
        if (getDelayReqTime() != 0) {
            mReqInter = getDelayReqTime();
        } else if (adPlatConfig.reqInter > 0) {
            mReqInter = adPlatConfig.reqInter;
        }
        mStopLoad = false;
    }

    /**
     * Runs the normal close path, which notifies the listener and queues a reload, and only then
     * removes the full-screen view.
     */
    public void customCloseAd() {
        if (isVideoClose) {
            return;
        }
        isVideoClose = true;
        notifyCloseVideoAd();
        FullScreenManager.getInstance(ctx).removeFullScreenView();
    }

    @Override
    public int getAdPlatId() {
        return adPlatConfig.platId;
    }

    @Override
    public double getAdPriorityPercent() {
        // Example: priority 2, percent 0.3 and platId 521 give 230 + 0.000521 = 230.000521. The
        // small platId term gives platforms with equal priority and percent different values.
        return (adPlatConfig.priority + adPlatConfig.percent) * 100
                + adPlatConfig.platId / 1e6;
    }

    @Override
    public boolean handle(int adzId) {
        // Always returns false; the outcome of the load arrives later through the listener.
        startloadVideo();
        return false;
    }

    /**
     * ctx must be an Activity, because it is cast before isFinishing is checked. Any gate that
     * fails leaves STATE_FAIL without calling the listener and without scheduling a retry.
     */
    public void startloadVideo() {
        mState = STATE_START;

        if (ctx != null && !((Activity) ctx).isFinishing()) {
            // The comparison is strict. With a cap of 3, the fourth consecutive failure makes
            // mFailTime 4, and only then is the next request blocked.
            if (mFailTime > mMaxReqFailTimes) {
                mState = STATE_FAIL;
                return;
            }

            if (mStopLoad) {
                mState = STATE_FAIL;
                return;
            }

            // Example: mReqInter 30 gives 30000 ms. If the last reference time was 10 s ago, the
            // remaining 20000 ms is positive and the request is refused.
            if (mReqInter > 0
                    && (getRequestDelayTime((long) (mReqInter * 1000)) > 0)) {
                mState = STATE_FAIL;
                return;
            }

            // The AdNumLimiter quota check is called with this platform's config and the value 4.
            if (!canReaVideo()) {
                mState = STATE_FAIL;
                return;
            }

            mFirstRequestTime = System.currentTimeMillis();

            // The state must be STATE_REQUEST before the timeout is posted, because the timeout
            // and both delayed outcome handlers check for it.
            mState = STATE_REQUEST;
            mHandler.postDelayed(TimeDownRunnable, getReqOutTime());
            if (startRequestAd()) {
                // The request is reported only when isCacheRequest is true, but it is counted
                // (type 0) for every request the subclass accepts.
                if (isCacheRequest()) {
                    reportRequestAd();
                }
                setNumCount(0);
            } else {
                // When the subclass refuses, the timeout is cancelled and the state fails.
                // mFailTime is unchanged and the listener is not called.
                mHandler.removeCallbacks(TimeDownRunnable);
                mState = STATE_FAIL;
            }
        } else {
            mState = STATE_FAIL;
        }

    }

    @Override
    public void notifyShowAdError(int errorCode, String errorMsg) {
        reportShowAdError(errorCode, errorMsg);
    }

    /**
     * Returns the milliseconds still to wait, or 0. The reference time is the last request start,
     * or the stored failure time when isFailedReload is true.
     */
    private long getRequestDelayTime(long delayTime) {
        long lastReqTime = mFirstRequestTime;
        if (isFailedReload()) {
            lastReqTime = getLastFailedTime();
        }
        long currentTime = System.currentTimeMillis();
        // A reference of 0 means there was no earlier request or no stored failure, so there is no
        // wait.
        if (lastReqTime == 0) {
            return 0;
        }
        long targetTime = lastReqTime + delayTime;
        if (targetTime < currentTime) {
            return 0;
        }
        AdDebugHelper.LogDByDebug("getFirstRequestDelayTime 间隔请求 ");
        return targetTime - currentTime;
    }

    private long getLastFailedTime() {
        // The stored value is in seconds and is widened to milliseconds with 1000L; a missing key
        // gives 0, which means no wait.
        int failedTime = SharedPreferencesUtil.getInstance().getInt(KEY_FAILED_LOAD_TIME, 0);
        AdDebugHelper.LogDByDebug("getLastFailedTime failedTime : " + failedTime);
        return failedTime * 1000L;
    }

    private boolean canReaVideo() {
        return AdNumLimiter.getInstance().canReqMaxNum(adPlatConfig, 4);
    }

    /**
     * The type codes follow the callers: 0 request, 1 loaded, 2 started, 3 clicked, 16 completed.
     * Example: adzId 7, platId 521 and type 2 increment "7_521_2", "4_521_2" and "4_521_show".
     * Per-platform keys are counted only when timesLimit is set and is not "0,0,0,0", except type
     * 2, which is always counted.
     */
    private void setNumCount(int type) {
        if (type == 2 || !(adPlatConfig.timesLimit == null || TextUtils.equals(adPlatConfig.timesLimit, "0,0,0,0"))) {
            AdNumLimiter.getInstance().setNumCount(adzConfig.adzId + "_" + adPlatConfig.platId + "_" + type);
            AdNumLimiter.getInstance().setNumCount("4_" + adPlatConfig.platId + "_" + type);
        }
        if (!(adzConfig.timesLimit == null || TextUtils.equals(adzConfig.timesLimit, "0,0,0,0"))) {
            AdNumLimiter.getInstance().setNumCount("4_" + adzConfig.adzId + "_all_" + type);
        }
        if (adPlatConfig.platId == 521 && type == 2) {
            AdNumLimiter.getInstance().setNumCount("4_521_show");
        }
    }

    @Override
    public Double getShowNumPercent() {
        AdDebugHelper.LogDByDebug("adPlatConfig.percent : " + adPlatConfig.percent);
        // Divides the always-counted show tally for this ad zone and platform by the configured
        // percent.
        return AdNumLimiter.getInstance().getNumCount(adzConfig.adzId + "_" + adPlatConfig.platId + "_2") / adPlatConfig.percent;
    }

    @Override
    public void finish() {
        // The listener is cleared after the subclass clean-up, so later events reach no one.
        onFinishClearCache();
        coreListener = null;
    }

    public void notifyCallbacks() {
        if (mHandler != null) {
            mHandler.removeCallbacks(TimeDownRunnable);
        }
    }

    /**
     * A fixed 500 ms delay is added when the failure comes within 500 ms of the request start.
     * Example: a failure at 120 ms is handled at about 620 ms, while one at 800 ms is posted with
     * no delay.
     */
    @Override
    public void notifyRequestAdFail(final String msg) {
        long delayTime = 0;
        long usedTime = System.currentTimeMillis() - mFirstRequestTime;
        if (usedTime < 500L) {
            delayTime = 500L;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayFail(msg);
            }
        }, delayTime);

    }

    private void delayFail(String msg) {
        // A timeout or an earlier outcome has already left STATE_REQUEST, so this late result is
        // dropped.
        if (mState != STATE_REQUEST) {
            AdDebugHelper.LogD(this.getClass().getSimpleName()
                    + "video notifyRequestVideoAdFail 已触发过回调，不重复接收");
            return;
        }
        AdDebugHelper.LogD(this.getClass()
                .getSimpleName()
                + " notifyRequestVideoAdFail:"
                + msg
        );
        // The timeout is cancelled first so that it cannot report a second failure for the same
        // request.
        mHandler.removeCallbacks(TimeDownRunnable);
        reportRequestAdFail(msg);
        setLoadFail("fail");
        if (coreListener != null) {
            coreListener.onVideoAdFailedToLoad(this, msg);
        }
    }

    private void setLoadFail(String flag) {
        AdDebugHelper.LogDByDebug("setLoadFail  adapter: " + this);
        // Epoch seconds are stored as an int in preferences.
        long currentTime = System.currentTimeMillis() / 1000;
        SharedPreferencesUtil.getInstance().setInt(KEY_FAILED_LOAD_TIME, (int) currentTime);
        mState = STATE_FAIL;
        mFailTime++;
    }

    /**
     * A hook that subclasses can override to return true, so the interval gate measures from the
     * last stored failure instead of the last request start.
     */
    public boolean isFailedReload() {
        return false;
    }

    @Override
    public void notifyRequestAdSuccess() {
        // Uses the same 500 ms minimum delay as notifyRequestAdFail.
        long delayTime = 0;
        long usedTime = System.currentTimeMillis() - mFirstRequestTime;
        if (usedTime < 500L) {
            delayTime = 500L;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delaySuccess();
            }
        }, delayTime);

    }

    @Override
    abstract public boolean isLoaded();

    private void delaySuccess() {
        if (mState != STATE_REQUEST) {
            AdDebugHelper.LogD(this.getClass()
                    .getSimpleName()
                    + "video notifyRequestVideoAdSuccess 已触发过回调，不重复接收");
            return;
        }
        AdDebugHelper.LogD(this.getClass()
                .getSimpleName()
                + " notifyRequestVideoAdSuccess");
        // Resetting the count here means the cap in startloadVideo only limits consecutive
        // failures.
        mFailTime = 0;
        mState = STATE_SUCCESS;
        mHandler.removeCallbacks(TimeDownRunnable);
        if (isCacheRequest()) {
            reportRequestAdScucess();
        }
        setNumCount(1);
        if (coreListener != null) {
            coreListener.onVideoAdLoaded(this);
        }
    }

    @Override
    public void notifyShowAd() {

    }

    public void notifyVideoStarted() {
        notifyVideoStarted(null, 0);
    }

    /**
     * Shows are reported and counted (type 2) here, when the video starts, since notifyShowAd does
     * nothing.
     */
    public void notifyVideoStarted(String json, int scene) {
        AdDebugHelper.LogD(this.getClass()
                .getSimpleName()
                + " notifyVideoStarted");
        reportShowAd(json, scene);
        setNumCount(2);
        if (coreListener != null) {
            coreListener.onVideoStarted(this);
        }
    }

    @Override
    public void resetBidShowNumCount(){
        // Adds one show count only, with no report and no listener call.
        setNumCount(2);
    }

    public void notifyVideoCompleted() {
        AdDebugHelper.LogD(this.getClass()
                .getSimpleName()
                + " notifyVideoCompleted");
        reportVideoCompletedAd();
        setNumCount(16);
        if (coreListener != null) {
            coreListener.onVideoCompleted(this);
        }
    }

    private void closeAd() {
        AdDebugHelper.LogD(this.getClass()
                .getSimpleName()
                + " notifyCloseVideoAd");
        mState = STATE_START;
        if (coreListener != null) {
            coreListener.onVideoAdClosed(this);
        }
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startloadVideo();
                }
            });
        }
    }

    /**
     * Resets the state to STATE_START, then queues startloadVideo on the UI thread. The gates in
     * startloadVideo, such as the interval and the quota, can still refuse the reload.
     */
    public void notifyCloseVideoAd() {
        AdDebugHelper.LogD(this.getClass()
                .getSimpleName()
                + " notifyCloseVideoAd");
        mState = STATE_START;
        if (coreListener != null) {
            coreListener.onVideoAdClosed(this);
        }
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startloadVideo();
                }
            });
        }
    }

    public int getDelayBackTime() {
        return 0;
    }

    public void notifyVideoRewarded(String type) {
        AdDebugHelper.LogD(this.getClass()
                .getSimpleName()
                + " notifyVideoRewarded");
        if (coreListener != null) {
            coreListener.onVideoRewarded(this, type);
        }
    }

    @Override
    public void notifyClickAd() {
        AdDebugHelper.LogD(this.getClass()
                .getSimpleName()
                + " notifyClickAd");
        reportClickAd();
        setNumCount(3);
        if (coreListener != null) {
            coreListener.onVideoAdClicked(this);
        }
    }

    @Override
    abstract public void startShowAd();

    abstract public boolean startRequestAd();

    abstract public void onFinishClearCache();

    @Override
    abstract public void onResume();

    @Override
    abstract public void onPause();

    /**
     * The value is in seconds and is read only by the constructor.
     */
    public long getDelayReqTime() {
        return 0;
    }

    @Override
    public void stopLoad() {
        // Clearing every message also drops any pending timeout and any delayed success or
        // failure, so an in-flight request produces no listener callback.
        mStopLoad = true;
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
