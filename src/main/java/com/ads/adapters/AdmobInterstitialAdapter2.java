/*
 * Adapts a Google Mobile Ads interstitial to the base interstitial adapter's request, show and
 * notify lifecycle. startRequestAd resets the per-request flags and builds the ad unit id from
 * adPlatConfig.adIdVals. It then starts the load on the UI thread, and the result arrives in the
 * shared mInterAdLoadListener. That listener keeps the loaded ad, decides reporting and expiry
 * from the mediation adapter name, and attaches paid-event and full-screen callbacks that drive
 * the notify* methods. isLoaded combines the loaded flag with a one-hour expiry, and startShowAd
 * registers a close overlay before showing the stored ad.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ads.Msg.AdDebugHelper;
import com.ads.Msg.FullScreenManager;
import com.ads.Msg.AdmobErrorReporter;
import com.google.ads.ReportManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.jh.listener.FullScreenAdListener;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig4;
import com.weltaria.common.utils.PriceUtils;

public class AdmobInterstitialAdapter2 extends BaseInterstitialAdapter {
	public AdmobInterstitialAdapter2(Context context, AdzConfig4 adzConfig,
									 AdPlatConfig adPlatConfig, FullScreenAdListener adListener) {
		super(context, adzConfig, adPlatConfig, adListener);
	}

	public static final int ADPLAT_ID = 807;
	
	private boolean interstialLoaded = false;
	private InterstitialAd mInterstitialAd;
	/**
	 * isShow and isClick make notifyShowAd and notifyClickAd fire at most once per request;
	 * startRequestAd resets both.
	 */
	private boolean isShow=false;
	private boolean isClick=false;
	/**
	 * Load time in epoch seconds; 0 means no expiry applies, which is the value kept for ads
	 * served by a non-matching mediation adapter.
	 */
	private long mInterLoadedTime=0;
	/**
	 * Expiry window in seconds (60*60 = 3600), compared with the second-based timestamps in
	 * isReadyShow.
	 */
	private static long ONE_HOUR_TIME=60*60 ;  // 1小时
	private String mIntersLoadName = "";
	private String mPid ;
	
	@Override
	public boolean startRequestAd() {
		log("广告开始");
		interstialLoaded = false;
		isShow=false;
		isClick=false;
		// Gives up before any load when the helper reports a device below Android 6.
		if (SystemAdHelper.getInstance().isUnderAndroid6()) {
			return false;
		}
		// Only the first two comma-separated values form the id: "a,b,c" gives mPid "a,b", while
		// "a" or "a," gives fewer than two parts and returns false.
		String[] strings = adPlatConfig.adIdVals.split(",");
		if(strings.length>=2){
			mPid=strings[0] +","+ strings[1];
		}else{
			return false;
		}
		log("pid : "+mPid);
		if (!TextUtils.isEmpty(mPid)) {
			// ctx must be an Activity, because both the finishing check and runOnUiThread are
			// called on the cast.
			if (ctx == null || ((Activity) ctx).isFinishing()) {
				return false;
			}
			((Activity) ctx).runOnUiThread(new Runnable() {

				@Override
				public void run() {

					log("loadInters mInterstitialAd : "+String.valueOf(mInterstitialAd));
					// The load is posted to the UI thread, and its outcome comes back through
					// mInterAdLoadListener, not through this method.
					InterstitialAd.load(ctx, mPid , getRequest(),
							mInterAdLoadListener);
				}
			});
			log("return true");
			// true only means the load was started; success or failure is reported later by the
			// callback.
			return true;
		}
		return false;
	}

	@Override
	public void startShowAd() {
		log(" startShowAd  ");
		isInterClose = false;
		// A touch on the overlay's close control takes the same customCloseAd path as the SDK
		// dismissal callback.
		FullScreenManager.getInstance(ctx).addFullScreenView(new FullScreenManager.FullScreenCloseListener() {
			@Override
			public void onTouchCloseAd() {
				customCloseAd();
			}
		});
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return;
		}
		((Activity) ctx).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if (mInterstitialAd != null){
					mInterstitialAd.show((Activity) ctx);
				}
			}
		});
	}

	private boolean isReadyShow(){
		// Example: loaded at 1000 s and now 4700 s gives 3700 > 3600, so the ad is expired; a load
		// time of 0 always counts as ready.
		long currorTime = System.currentTimeMillis() / 1000;
		long mapTime =  currorTime - mInterLoadedTime;
		AdDebugHelper.LogE("showInterstitial time : "+ mapTime) ;
		if(mInterLoadedTime != 0 && (mapTime > ONE_HOUR_TIME)){
			// 已经过期
			AdDebugHelper.LogE("showInterstitial over time  ");
			return false;
		}else{
			return true;
		}

	}

	@Override
	public boolean isLoaded() {
		return interstialLoaded && isReadyShow();
	}
	
	@Override
	public void onFinishClearCache() {
		log( " onFinishClearCache" );
		interstialLoaded = false;
		if (mInterAdLoadListener != null) {
			mInterAdLoadListener = null;
		}
		if (mInterstitialAd != null) {
			mInterstitialAd = null;
		}
	}

	@Override
	public boolean isCacheRequest() {
		return false;
	}

	@Override
	public void requestTimeOut() {
		log( " requestTimeOut" );
		finish();
	}

	private AdRequest getRequest() {
		return SystemAdHelper.getInstance().getRequest(ctx);
	}



	private InterstitialAdLoadCallback mInterAdLoadListener = new InterstitialAdLoadCallback() {

		@Override
		public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
			// Ignores a repeat load callback for the same request; the flag is cleared by
			// startRequestAd and onAdFailedToLoad.
			if (interstialLoaded) {
				return;
			}
			interstialLoaded = true;
			log( " Loaded" );
			mInterstitialAd = interstitialAd;
			if (mInterstitialAd.getResponseInfo() != null) {
				mIntersLoadName = mInterstitialAd.getResponseInfo().getMediationAdapterClassName();
			}
			log("  Loaded name : " + mIntersLoadName);
			// Only ads served by SystemAdHelper.ADMOB_ADAPTER_NAME get data reporting and an expiry time;
			// other adapters get neither.
			if (!TextUtils.equals(mIntersLoadName,SystemAdHelper.ADMOB_ADAPTER_NAME)) {
				canReportData = false;
				mInterLoadedTime = 0;
			} else {
				canReportData = true;
				mInterLoadedTime = System.currentTimeMillis() / 1000;
				reportRequestAd();
				reportRequest();
			}
			// Success is notified for every loaded ad, whichever adapter served it.
			notifyRequestAdSuccess();
			AdmobErrorReporter.getInstance().reportAdSuccess();

			mInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
				@Override
				public void onPaidEvent(AdValue adValue) {
					AdDebugHelper.LogE(" onPaidEvent mInterstitialAd adValue.getValueMicros() : "+adValue.getValueMicros());
					if (adValue == null || adValue.getValueMicros() <= 0) {
						return;
					}
					// Every positive value goes to reportAppPurchase; only PRECISE values (type 3)
					// also feed price reporting, through reportPrice for the matching adapter or
					// ReportManager otherwise.
					SystemAdHelper.getInstance().reportAppPurchase(adValue.getValueMicros(),adPlatConfig.platId,adzConfig.adzCode,
							mIntersLoadName,adValue.getPrecisionType());
					int precisionType = adValue.getPrecisionType();
					// Converts the micro-unit value to a display price with PriceUtils.
					String mPrice = PriceUtils.formatPrice(adValue.getValueMicros());
					if (precisionType ==  3){ // PRECISE
						if(TextUtils.equals(mIntersLoadName,SystemAdHelper.ADMOB_ADAPTER_NAME)){
							reportPrice(mPrice,1);
						}else {
							ReportManager.getInstance().putPriceValues(1,mPrice);
						}
					}
				}
			});
			mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
				@Override
				public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
					log( " onAdFailedToShowFullScreenContent" );
					notifyShowAdError(adError.getCode(),adError.getMessage());
				}

				@Override
				public void onAdShowedFullScreenContent() {
					log( " Opened" );
					if (!isShow) {
						notifyShowAd();
						isShow =true;
					}
				}

				@Override
				public void onAdDismissedFullScreenContent() {
					log( " Closed" );
					customCloseAd();
				}

				@Override
				public void onAdImpression() {
					log( " onAdImpression" );
				}

				@Override
				public void onAdClicked() {
					log( " onAdClicked" );
					if (!isClick) {
						notifyClickAd();
						isClick =true;
					}
				}
			});
		}
		@Override
		public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
			interstialLoaded = false;
			reportRequestAd();
			String error = "FailedToLoad = "+loadAdError.getCode()+" "+loadAdError.getMessage();
			log( error );
			// The fail notification carries only the error code; the message goes to the log and
			// to AdmobErrorReporter.
			notifyRequestAdFail("FailedToLoad = "+loadAdError.getCode());
			AdmobErrorReporter.ErrorInfo errorInfo = new AdmobErrorReporter.ErrorInfo(loadAdError.getCode(), loadAdError.getMessage());
			AdmobErrorReporter.getInstance().reportErrorMsg(errorInfo);
		}
	};

	
	private void log(String msg) {
		// Log tags name the "INTERSTITAL3" ad zone a home interstitial and every other zone a
		// plain interstitial.
		String strHP = TextUtils.equals("INTERSTITAL3", adzConfig.adzCode) ? "Home Interstitial" : "Interstitial";
		String tag = adPlatConfig.platId + "------A4g " + strHP;
		AdDebugHelper.LogDByDebug(tag + msg);
	}
}
