/*
 * Base for interstitial ad adapters. startloadInter passes a request through a stop flag, a
 * minimum interval since the last request or the last saved failure, and a per-platform request
 * cap. It then arms a timeout and calls the subclass's startRequestAd. Subclasses report results
 * through notifyRequestAdSuccess or notifyRequestAdFail, and only the first result to arrive while
 * the state is STATE_REQUEST takes effect; the timeout runnable competes for that same change.
 * Show, click and close notices report the event, forward it to coreListener and bump AdNumLimiter
 * counters, and every timer runs on the one Handler that stopLoad clears.
 */
package com.ads.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.weltaria.common.utils.SharedPreferencesUtil;
import com.ads.Msg.AdDebugHelper;
import com.ads.Msg.AdNumLimiter;
import com.ads.Msg.FullScreenManager;
import com.jh.listener.FullScreenAdListener;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig4;

public abstract class BaseInterstitialAdapter extends AdAdapter {
	/**
	 * Set only after a successful load and cleared by the first show report, so a show is reported
	 * at most once per load.
	 */
	private boolean canReportShow = false;
	/**
	 * Show time in epoch seconds; zero means no show is waiting for a close report.
	 */
	private long intersShowTime = 0;
	private static final String KEY_FAILED_LOAD_TIME = "key_failed_load_inter_time";
	/**
	 * Minimum seconds between requests; zero turns the interval check off.
	 */
	protected double mReqInter = 0;
	/**
	 * Millis when the last request passed every check; zero until the first request.
	 */
	private long mFirstRequestTime;
	private Handler mHandler;
	private boolean mStopLoad = false;
	protected FullScreenAdListener coreListener;

	protected boolean isInterClose;

	public BaseInterstitialAdapter(Context context, AdzConfig4 adz, AdPlatConfig adPlat, FullScreenAdListener l) {
		ctx = context;
		adzConfig = adz;
		adPlatConfig = adPlat;
		coreListener = l;
		// A Handler built without a Looper binds to the constructing thread's Looper, so all
		// timeouts and delayed callbacks run on that thread.
		mHandler = new Handler();
		mStopLoad = false;
		// A nonzero getDelayReqTime from a subclass wins over the platform's reqInter; both are
		// seconds, since startloadInter multiplies by 1000.
		if (getDelayReqTime() != 0) {
			mReqInter = getDelayReqTime();
		} else if (adPlat.reqInter > 0) {
			mReqInter = adPlat.reqInter;
		}
	}
	

	public void reSetConfig(AdzConfig4 adz, AdPlatConfig adPlat) {
		adzConfig = adz;
		adPlatConfig = adPlat;
	}

	@Override
	public int getAdPlatId() {
		return adPlatConfig.platId;
	}

	@Override
	public double getAdPriorityPercent() {
		// Priority plus percent is scaled by 100 and platId is added far below it, so ties are
		// split by platform id: priority 2, percent 0.3 and platId 45 give 230.000045.
		return (adPlatConfig.priority + adPlatConfig.percent) * 100 + adPlatConfig.platId / 1000000.0;
	}

	@Override
	public int getAdPriority() {
		return adPlatConfig.priority;
	}

	@Override
	public double getAdPercent() {
		return adPlatConfig.percent;
	}
	
	@Override
	public int getAdGroupId(){
		return adPlatConfig.groupId;
	}

	public boolean isFailedReload() {
		return false;
	}

	public long getDelayReqTime() {
		return 0;
	}

	public double getCountDown() {
		double countdown = ((AdzConfig4) adzConfig).countDown;
		if (countdown < 0) {
			countdown = 5;
		}
		return countdown;
	}

	public void customCloseAd() {
		// Makes the close idempotent, so the close notice and view removal happen once.
		if (isInterClose) {
			return;
		}
		isInterClose = true;
		notifyCloseAd();
		FullScreenManager.getInstance(ctx).removeFullScreenView();
	}

	@Override
	public boolean handle(int method) {
		// Loading finishes later through callbacks, so this returns false whatever the method.
		startloadInter();
		return false;
	}

	public void startloadInter() {
		mState = STATE_START;

		if (mStopLoad) {
			mState = STATE_FAIL;
			return;
		}

		// With mReqInter 10, reqtime is 10000; a request 4000 ms ago leaves 6000 ms, so this call
		// fails instead of being rescheduled.
		if (mReqInter > 0) {
			long reqtime = (long) (mReqInter * 1000);
			long delayTime = getFirstRequestDelayTime(reqtime);
			if (delayTime > 0) {
				mState = STATE_FAIL;
				return;
			}
		}

		if (!canRequstAd()) {
			mState = STATE_FAIL;
			return;
		}
		// Stamped before starting, so both the next interval check and the 500 ms callback minimum
		// are measured from here.
		mFirstRequestTime = System.currentTimeMillis();
		mState = STATE_REQUEST;
		mHandler.postDelayed(TimeDownRunnable, getReqOutTime());
		boolean isAdReady = startRequestAd();
		// True means the request started, not that the ad loaded; event 0 counts the request.
		if (isAdReady) {
			if (isCacheRequest()) {
				reportRequestAd();
			}
			setNumCount(0);
		} else {
			// A request that could not start cancels its timeout and fails without telling
			// coreListener.
			mHandler.removeCallbacks(TimeDownRunnable);
			mState = STATE_FAIL;
		}
	}

	public abstract boolean startRequestAd();

	private boolean canRequstAd() {
		return AdNumLimiter.getInstance().canReqMaxNum(adPlatConfig, 1);
	}

	private void setNumCount(int event) {
		// Callers pass 0 for request, 1 for load, 2 for show and 3 for click; shows are always
		// counted, other events only when the platform's timesLimit is set and not "0,0,0,0".
		if (event == 2
				|| (adPlatConfig.timesLimit != null && !TextUtils.equals(adPlatConfig.timesLimit,
						"0,0,0,0"))) {
			AdNumLimiter.getInstance().setNumCount(adzConfig.adzId + "_" + adPlatConfig.platId + "_" + event);
			AdNumLimiter.getInstance().setNumCount("1_" + adPlatConfig.platId + "_" + event);
		}
		if (adzConfig.timesLimit != null && !TextUtils.equals(adzConfig.timesLimit, "0,0,0,0")) {
			AdNumLimiter.getInstance().setNumCount("1_" + adzConfig.adzId + "_all_" + event);
		}
		if(adPlatConfig.platId == 521 && event == 2){
			AdNumLimiter.getInstance().setNumCount("1_521_show");
		}
	}

	@Override
	public Double getShowNumPercent() {
		AdDebugHelper.LogDByDebug("adPlatConfig.percent : " + adPlatConfig.percent);
		return AdNumLimiter.getInstance().getNumCount(adzConfig.adzId + "_" + adPlatConfig.platId + "_2")
				/ adPlatConfig.percent;
	}

	protected long getFirstRequestDelayTime(long reqtime) {
		long requestTime = mFirstRequestTime;
		// When a subclass enables isFailedReload, the interval runs from the last saved failure
		// instead of the last request.
		if (isFailedReload()) {
			requestTime = getLastFailedTime();
		}

		long time = System.currentTimeMillis();

		if (requestTime == 0) {
			return 0;
		}

		time = time - requestTime;
		if (time > reqtime) {
			return 0;
		} else {
			AdDebugHelper.LogDByDebug("getFirstRequestDelayTime 间隔请求 ");
			return reqtime - time;
		}
	}


	private long getLastFailedTime() {
		int failedTimeSeconds = SharedPreferencesUtil.getInstance().getInt(KEY_FAILED_LOAD_TIME, 0);
		AdDebugHelper.LogDByDebug("getLastFailedTime failedTime : " + failedTimeSeconds);
		// Multiplying by 1000L keeps the seconds-to-millis conversion in long arithmetic.
		return failedTimeSeconds * 1000L;
	}

	private void setLoadFail(String failstring) {
		AdDebugHelper.LogDByDebug("setLoadFail  adapter: " + this);
		long failTime = System.currentTimeMillis();
		// Stored as whole seconds so it fits the int preference read back by getLastFailedTime.
		failTime = failTime / 1000;
		SharedPreferencesUtil.getInstance().setInt(KEY_FAILED_LOAD_TIME, (int) failTime);
		mState = STATE_FAIL;
	}

	private Runnable TimeDownRunnable = new Runnable() {

		@Override
		public void run() {
			AdDebugHelper.LogDByDebug("TimeDownRunnable run inter : " + adPlatConfig.platId);
			// Fails only if no callback settled the request first, and coreListener is not told
			// here.
			if (mState == STATE_REQUEST) {
				mState = STATE_FAIL;
				reportTimeOutFail();
			} else {
				AdDebugHelper.LogD(getClass().getSimpleName() + "inter notifyRequestAdFail 已触发过回调，不重复接收");
			}
		}
	};

	@Override
	public void onResume() {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void finish() {
		onFinishClearCache();
		// After this, later callbacks still report but no longer forward.
		coreListener = null;
	}

	public abstract void onFinishClearCache();

	@Override
	public void notifyRequestAdFail(final String error) {

		// A failure arriving within 500 ms of the request is held a full 500 ms from its arrival:
		// one at 100 ms is handled at about 600 ms.
		long requestDealyTime = System.currentTimeMillis() - mFirstRequestTime;
		long delayTime = 0;
		if (requestDealyTime < 500) {
			delayTime = 500;
		}
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				delayFail(error);
			}
		}, delayTime);
	}

	private void delayFail(String error) {
		// The first result wins; a later success, failure or timeout only logs.
		if (mState == STATE_REQUEST) {
			mState = STATE_FAIL;
			mHandler.removeCallbacks(TimeDownRunnable);

			AdDebugHelper.LogD(getClass().getSimpleName() + " notifyRequestAdFail:" + error);
			// report info
			reportRequestAdFail(error);

			if (coreListener != null) {
				coreListener.onReceiveAdFailed(BaseInterstitialAdapter.this, error);
			}

			// Saves the failure time that isFailedReload subclasses use for the interval.
			setLoadFail("fail");
		} else {
			AdDebugHelper.LogD(getClass().getSimpleName() + "inter notifyRequestAdFail 已触发过回调，不重复接收");
		}
	}

	/**
	 * notify the core that requesting ad is success
	 */
	@Override
	public void notifyRequestAdSuccess() {
		long requestDealyTime = System.currentTimeMillis() - mFirstRequestTime;
		long delayTime = 0;
		if (requestDealyTime < 500) {
			delayTime = 500;
		}
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				delaySuccess();
			}
		}, delayTime);
	}

	private void delaySuccess() {
		if (mState == STATE_REQUEST) {
			mState = STATE_SUCCESS;
			mHandler.removeCallbacks(TimeDownRunnable);

			AdDebugHelper.LogD(getClass().getSimpleName() + " notifyRequestAdSuccess");
			if (coreListener != null) {
				coreListener.onReceiveAdSuccess(BaseInterstitialAdapter.this);
			}

			if (isCacheRequest()) {
				reportRequestAdScucess();
			}
			// Lets the next notifyShowAd report once.
			canReportShow = true;
			setNumCount(1);
		} else {
			AdDebugHelper.LogD(getClass().getSimpleName() + "inter notifyRequestAdSuccess 已触发过回调，不重复接收");
		}
	}

	/**
	 * notify the core that show ad
	 */
	public void notifyShowAd(String ecpm, int type) {
		AdDebugHelper.LogD(getClass().getSimpleName() + " notifyShowAd");
		// Counted before the canReportShow check, so every show notice increments the limiter,
		// repeats included.
		setNumCount(2);
		if (!canReportShow) {
			return;
		}
		canReportShow = false;
		// Kept in seconds so the close notice can report how long the ad was shown.
		intersShowTime = System.currentTimeMillis() / 1000;
		// report info
		reportShowAd(ecpm, type);

		if (coreListener != null) {
			coreListener.onShowAd(BaseInterstitialAdapter.this);
		}

	}

	@Override
	public abstract boolean isLoaded();

	@Override
	public abstract void startShowAd();

	@Override
	public void notifyShowAd() {
		// Reports with no eCPM and type 0.
		notifyShowAd(null, 0);
	}

	@Override
	public void onShowDelay() {

	}

	@Override
	public void notifyShowAdError(int errorType, String errorReason) {
		reportShowAdError(errorType, errorReason);
	}

	/**
	 * notify the core that click ad
	 */
	@Override
	public void notifyClickAd() {
		AdDebugHelper.LogD(getClass().getSimpleName() + " notifyClickAd");
		// report info
		reportClickAd();

		if (coreListener != null) {
			coreListener.onClickAd(BaseInterstitialAdapter.this);
		}
		setNumCount(3);
	}

	private void closeAd() {
		long currentTime = System.currentTimeMillis() / 1000;
		// Seconds the ad was on screen, e.g. shown at 1000 and closed at 1012 gives 12.
		int closeTime = (int) (currentTime - intersShowTime);
		AdDebugHelper.LogD(getClass().getSimpleName() + " closeTime : " + closeTime);
		AdDebugHelper.LogD(getClass().getSimpleName() + " intersShowTime : " + intersShowTime);
		// Reported once per show; a negative duration from a clock change is skipped.
		if (intersShowTime != 0 && closeTime >= 0) {
			intersShowTime = 0;
			reportIntersClose(closeTime);
		}
		mState = STATE_START;
		AdDebugHelper.LogD(getClass().getSimpleName() + " notifyCloseAd");

		if (coreListener != null) {
			coreListener.onCloseAd(BaseInterstitialAdapter.this);
		}
	}

	/**
	 * notify the core that close ad
	 */
	public void notifyCloseAd() {
		AdDebugHelper.LogD(getClass().getSimpleName() + "playinters: " + ((AdzConfig4) adzConfig).playinters);
		long currentTime = System.currentTimeMillis() / 1000;
		int closeTime = (int) (currentTime - intersShowTime);
		AdDebugHelper.LogD(getClass().getSimpleName() + " closeTime : " + closeTime);
		AdDebugHelper.LogD(getClass().getSimpleName() + " intersShowTime : " + intersShowTime);
		// Same once-per-show duration report as closeAd; clearing intersShowTime stops a second
		// close from reporting again.
		if (intersShowTime != 0 && closeTime >= 0) {
			intersShowTime = 0;
			reportIntersClose(closeTime);
		}
		// Back to STATE_START, so the adapter reads as neither failed nor requesting until the
		// next load.
		mState = STATE_START;
		AdDebugHelper.LogD(getClass().getSimpleName() + " notifyCloseAd");

		if (coreListener != null) {
			coreListener.onCloseAd(BaseInterstitialAdapter.this);
		}
	}

	public boolean reLoadByConfigChang() {
		return false;
	}

	public boolean isLoadFaile() {
		// Also true when a load check rejected the call, since those paths set STATE_FAIL too.
		return mState == STATE_FAIL;
	}

	@Override
	public void stopLoad() {
		// The stop flag is never reset on this instance, and clearing the Handler drops pending
		// timeouts and delayed results, so a request in flight never settles.
		mStopLoad = true;
		mHandler.removeCallbacksAndMessages(null);
	}

}
