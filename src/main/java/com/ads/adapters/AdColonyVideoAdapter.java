/*
 * Adapts an AdColony interstitial video to the AbstractVideoAdapter callbacks. startRequestAd
 * reads an app id and a zone id from the configured comma-separated ids. It then initializes the
 * shared AdColonyManager and requests an interstitial with the listener field. That listener
 * stores the filled ad, sets isLoad, and maps open, click, close and reward events to the notify
 * methods. startShowAd and isLoaded both require a stored, loaded and unexpired ad, and
 * onFinishClearCache releases the ad and drops the listener.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig3;
import com.jh.listener.VideoAdListener;
import com.ads.Msg.AdDebugHelper;

public class AdColonyVideoAdapter extends AbstractVideoAdapter{
	
	public final static int ADPLAT_ID = 757;// 平台id常量

	/**
	 * Set only by onRequestFilled and cleared in onFinishClearCache.
	 */
	private AdColonyInterstitial videoAd;
	private AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {
		
		@Override
		public void onRequestNotFilled(AdColonyZone zone) {
			log("onRequestNotFilled");
			notifyRequestAdFail("onRequestNotFilled");
		}
		@Override
		public void onRequestFilled(AdColonyInterstitial ad) {
			log("onRequestFilled");
			notifyRequestAdSuccess();
			isLoad = true;
			videoAd = ad;
			
			// The reward listener is set globally on AdColony, not on this ad, so each fill
			// replaces any listener set before it. A reward reports both completion and a reward
			// with an empty name.
			AdColonyRewardListener listener = new AdColonyRewardListener() {
				
				@Override
				public void onReward(AdColonyReward ad) {
					log("onReward");
					notifyVideoCompleted();
					notifyVideoRewarded("");
				}
			};
			AdColony.setRewardListener(listener);
		}
		@Override
		public void onOpened(AdColonyInterstitial ad) {
			log("onOpened");
			notifyVideoStarted();
		}
		@Override
		public void onLeftApplication(AdColonyInterstitial ad) {
			log("onLeftApplication");
		}
		@Override
		public void onExpiring(AdColonyInterstitial ad) {
			log("onExpiring");
		}
		@Override
		public void onClosed(AdColonyInterstitial ad) {
			log("onClosed");
			notifyCloseVideoAd();
		}
		@Override
		public void onClicked(AdColonyInterstitial ad) {
			log("onClicked");
			notifyClickAd();
		}
	};
	/**
	 * Reset to false at the start of each request, so an ad from an earlier fill is not reported
	 * as loaded until the next fill sets it again.
	 */
	private boolean isLoad;
	/**
	 * Built once, on the first successful init, and reused for every later request.
	 */
	private AdColonyAdOptions adOptions;
	
	public AdColonyVideoAdapter(Context context, AdzConfig3 adzConfig,
			AdPlatConfig adPlatConfig, VideoAdListener adListener) {
		super(context, adzConfig, adPlatConfig, adListener);
	}
	
	@Override
	public boolean startRequestAd() {
		log("广告开始");
		isLoad = false;
		// adIdVals is read as "appId,zoneId": for "a,b", appid is "a" and pid is "b". Extra
		// entries are ignored, and fewer than two make the method return false.
		String[] ids = adPlatConfig.adIdVals.split(",");
		if(ids.length < 2)
			return false;
		final String appid = ids[0];
		final String pid = ids[1];
		log("appid "+appid);
		log("mPid "+pid);
		if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid))
			return false;
		
		// ctx is cast to Activity here and in startShowAd, so the adapter must be built with an
		// Activity context.
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}
		AdColonyManager manager = AdColonyManager.getInstance();
		// When init returns false, no request is sent, yet the method still returns true.
		if (manager.init((Activity)ctx, appid, pid)) {
			if (adOptions == null) {
				adOptions = new AdColonyAdOptions().fA(false)
						.zl(false);
			}
			AdColony.requestInterstitial(pid, listener, adOptions);	
		} else {
			log("sdk未初始化");
		}
		return true;
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {
	}

	@Override
	public void startShowAd() {
		log("startShowAd");
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return;
		}
		// Expiry is checked at show time because a filled ad can expire before the caller shows
		// it. If any check fails, nothing is shown and no callback fires.
		if(videoAd != null  && isLoad && !videoAd.isExpired())
			videoAd.show();
	}

	@Override
	public boolean isLoaded() {
		if(videoAd != null )
			log("isExpired "+videoAd.isExpired());
		return videoAd != null && isLoad && !videoAd.isExpired();
	}

	@Override
	public void requestTimeOut() {
		log("requestTimeOut");
		// The listener callbacks in this adapter check no timeout flag, so events that arrive
		// after this still reach the notify methods.
		finish();
	}

	@Override
	public void onFinishClearCache() {
		log("onFinishClearCache");
		if(videoAd != null) {
			videoAd.SYS();
			videoAd = null;
		}
		if (listener != null)
			listener = null;
	}
	
	
	private void log(String msg) {
		String s = adPlatConfig.platId + "------" + "Adcolony Video ";
		AdDebugHelper.LogDByDebug(s + msg);
	}

}
