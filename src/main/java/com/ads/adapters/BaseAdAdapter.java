/*
 * Holds the shared request lifecycle for adapters. handle starts a timer, asks the subclass to
 * send its request through startRequestAd, and stops the timer again if sending fails. The
 * subclass later reports results through the notify methods, which stop the timer, run the
 * inherited report calls and pass the event to coreListener. finish releases subclass resources
 * through onFinishClearCache and then drops the listener, root view and context, after which
 * callbacks reach no listener.
 */
package com.ads.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.jh.config.AdPlatConfig;
import com.jh.config.SplashAdzConfig;
import com.jh.listener.BaseAdListener;
import com.ads.Msg.AdDebugHelper;

/**
 * 广告adapter的基类。提供默认接口实现。
 */
public abstract class BaseAdAdapter extends AdAdapter {

	protected ViewGroup rootView;

	protected BaseAdListener coreListener;

	public BaseAdAdapter(ViewGroup rootView, Context ctx,
			SplashAdzConfig adzConfig, AdPlatConfig adPlatConfig,
			BaseAdListener coreListener) {
		this.ctx = ctx;
		this.rootView = rootView;
		this.adzConfig = adzConfig;
		this.adPlatConfig = adPlatConfig;
		this.coreListener = coreListener;
	}

	/**
	 * 基类的处理逻辑
	 */
	@Override
	public boolean handle(int requestIndex) {
		// 1.开启计时器
		startTimer();

		// 2.进行广告请求
		if (startRequestAd()) {
			// 请求成功
			if (isCacheRequest()) {
				// 如果成功发送请求，判断此次是否是缓存请求，如果是请求后立即上报
				reportRequestAd();
			}
			return true;
		} else {
			// 请求失败
			stopTimer();
			// When sending fails the timer is stopped here, so no timeout fires for a request that
			// never went out.
			return false;
		}
	}

	@Override
	public void onResume() {
		
	}
	/**
	 * 销毁广告
	 */
	@Override
	public void finish() {
		// 1.清除第三方持有的cache或引用
		onFinishClearCache();

		// 2.清除回调接口，避免调起时候出现空指针
		coreListener = null;

		// 3.清除各种引用
		rootView = null;
		// Once ctx is null, subclass callbacks that check ctx before acting stop handling events.
		ctx = null;
	}

	/**
	 * 请求成功，通知基类进行上报处理
	 */
	@Override
	public void notifyRequestAdSuccess() {
		// Results that arrive after a timeout are ignored. The timer is stopped before reporting
		// so that it cannot also fire a timeout after this success.
		if(isTimeOut){
			return;
		}
		AdDebugHelper.LogD(getClass().getSimpleName() + " notifyRequestAdSuccess");

		// 请求成功时：1.停止计时器
		stopTimer();

		// 2.上报
		reportRequestAdScucess();

		// 3.回调
		if (coreListener != null) {
			coreListener.onReceiveAdSuccess(this);
		}
	}

	/**
	 * 请求失败，通知基类进行上报处理
	 */
	@Override
	public void notifyRequestAdFail(String error) {
		if(isTimeOut){
			return;
		}
		AdDebugHelper.LogD(getClass().getSimpleName() + " notifyRequestAdFail:"+error);

		// 请求失败时：1.停止计时器
		stopTimer();

		// 2.上报
		reportRequestAdFail(error);

		// 3.回调
		if (coreListener != null) {
			coreListener.onReceiveAdFailed(this, error);
		}
	}

	/**
	 * 内部控制广告展示
	 */
	@Override
	public void notifyShowAd() {
		if(isTimeOut){
			return;
		}
		AdDebugHelper.LogD(getClass().getSimpleName() + " notifyShowAd");
		// 展示时：1.上报
		reportShowAd();

		// 2.回调
		if (coreListener != null) {
			coreListener.onShowAd(this);
		}
	}

	@Override
	public void notifyShowAdError(int errorCode, String errorMsg) {
		reportShowAdError(errorCode, errorMsg);
	}

	@Override
	public void notifyClickAd() {
		// Clicks, unlike request and show results, are still reported and forwarded after a
		// timeout.
		AdDebugHelper.LogD(getClass().getSimpleName() + " notifyClickAd");
		// 点击时：1.上报
		reportClickAd();

		// 2.回调
		if (coreListener != null) {
			coreListener.onClickAd(this);
		}
	}

	@Override
	public void onPause() {
		
	}

	/**
	 * 子类，需要重写的方法
	 */
	/**开始进行广告请求*/
	public abstract boolean startRequestAd();
	/**清除子类的广告引用 等*/
	public abstract void onFinishClearCache();
	
	public void notifyCloseAd() {
		AdDebugHelper.LogD(getClass().getSimpleName() + " notifyCloseAd");

		// 回调
		if (coreListener != null) {
			coreListener.onCloseAd(this);
		}
	}
}
