/*
 * Loads a Unity Ads 320x50 banner and places it in the base adapter's view through addAdView.
 * startRequestAd reads a game id and a placement id, initializes through UnityInitializer, and
 * loads a BannerView with mUnityBannerListener. That listener reports success, failure and clicks
 * to the base class, and it also counts leaving the application as a click. onFinishClearCache
 * destroys the banner.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.jh.config.AdPlatConfig;
import com.jh.config.AdzBannerConfig;
import com.jh.listener.RewardAdListener;
import com.ads.Msg.AdDebugHelper;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

/** Unity Banner 广告 */
public class UnityBannerAdapter extends BaseBannerAdapter {

	public final static int ADPLAT_ID = 642;// 平台id常量
	private BannerView mBannerView;
	/**
	 * Taken from the second configured id on each request and also passed to UnityInitializer.
	 */
	private String placementId = null;

	public UnityBannerAdapter(ViewGroup viewGroup, Context context,
			AdzBannerConfig adzBannerConfig, AdPlatConfig adPlatConfig,
			RewardAdListener adsListener) {
		super(viewGroup, context, adzBannerConfig, adPlatConfig, adsListener);
	}

	@Override
	public boolean startRequestAd() {
		
		// 系统版本低于android6.0，不请求
		if (SystemAdHelper.getInstance().isUnderAndroid6()) {
			return false;
		}
		
		String[] ids = adPlatConfig.adIdVals.split(",");
		// For "g,p", gameId is "g" and placementId is "p"; entries after the second are ignored.
		if (ids.length < 2) // 判断id
			return false;
		
		final String gameId = ids[0];
		placementId = ids[1];
		
		// When initialization reports failure, the method returns false without creating or
		// loading a banner.
		if (UnityInitializer.getInstance().initialize((Activity) ctx, gameId, placementId)) {

			log("广告开始请求 placementId:" + placementId);

			mBannerView = new BannerView((Activity) ctx, placementId, new UnityBannerSize(320, 50));

			mBannerView.setListener(mUnityBannerListener);

			mBannerView.load();
		} else {
			return false;
		}
		
		return true;
	}
	
	
	private BannerView.IListener mUnityBannerListener = new BannerView.Listener() {

		@Override
		public void onBannerLoaded(BannerView bannerAdView) {
			
			// Only the loaded callback checks isTimeOut and the Activity state; failures and
			// clicks are always forwarded.
			if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) { // 超时后，不在给回调
				return;
			}
			
			log("onUnityBannerLoaded 请求成功:");

			notifyRequestAdSuccess();// 通知父类请求成功

			addAdView(bannerAdView);
		}

		@Override
		public void onBannerFailedToLoad(BannerView bannerAdView,
				BannerErrorInfo paramBannerErrorInfo) {
			
			log("onUnityBannerUnloaded :");

			// The SDK's error message becomes the failure reason passed to the base class.
			notifyRequestAdFail(paramBannerErrorInfo.errorMessage);// 通知父类请求失败
		}

		@Override
		public void onBannerClick(BannerView bannerAdView) {
			
			log("onUnityBannerClick :");

			notifyClickAd(); // 通知父类广告被点击
		}

		@Override
		public void onBannerLeftApplication(BannerView bannerAdView) {
			
			log("onBannerLeftApplication :");

			notifyClickAd(); // 通知父类广告被点击
		}
	};

	@Override
	public void requestTimeOut() {
		log("requestTimeOut 请求超时");
		finish();
	}

	@Override
	public void onFinishClearCache() {
		log("onFinishClearCache");
		
		// When the context is missing or the Activity is finishing, nothing is destroyed or
		// cleared.
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return;
		}
		
		if (mBannerView != null) {
			mBannerView.destroy();
		}
		
		if (mUnityBannerListener != null) {
			mUnityBannerListener = null;
		}
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}
	
	
	private void log(String msg) {
		String s = adPlatConfig.platId + "------" + "Unity Banner ";
		AdDebugHelper.LogDByDebug(s + msg);
	}
}
