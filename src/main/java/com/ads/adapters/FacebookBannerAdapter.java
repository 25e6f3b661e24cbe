/*
 * Shows a Facebook Audience Network 50-dp-high banner inside the rootView supplied by
 * BaseBannerAdapter. startRequestAd reads the placement id, builds an AdView wrapped in a
 * FrameLayout, and loads it with the adListener field. On load, the wrapper replaces whatever
 * rootView held, and errors, clicks and impressions go to the notify methods. Once requestTimeOut
 * sets isTimeOut, load and error callbacks are dropped. onFinishClearCache removes the wrapper and
 * destroys the AdView on the UI thread.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzBannerConfig;
import com.jh.listener.RewardAdListener;
import com.ads.Msg.AdDebugHelper;

/** Facebook banner 广告 */
public class FacebookBannerAdapter extends BaseBannerAdapter {

	public final static int ADPLAT_ID = 664;
	private AdView adView;
	/**
	 * The FrameLayout that holds adView; the wrapper, not adView itself, is what gets added to and
	 * removed from rootView.
	 */
	private FrameLayout mWrappedAdView;
	
	private AdListener adListener = new AdListener() {
		@Override
        public void onError(final Ad ad, AdError adError) {
			// Also skips when the Activity is finishing, so no failure is reported for a closing
			// screen.
			if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) { // 超时后，不在给回调
				return;
			}
			
			log("onError:" + adError.getErrorMessage());
			
			notifyRequestAdFail(adError.getErrorMessage());
        }

		@Override
		public void onAdLoaded(Ad ad) {
			if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) { // 超时后，不在给回调
				return;
			}
			
			log("onAdLoaded");
			
			notifyRequestAdSuccess();
			
			// The view is attached only here, after a successful load, so rootView never shows an
			// unloaded AdView. removeAllViews first clears any banner left from an earlier
			// request.
			if (rootView != null) {
				RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
				adParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				
				rootView.removeAllViews();
				rootView.addView(mWrappedAdView, adParams);
			}
		}

		@Override
		public void onAdClicked(Ad ad) {
			log("onAdClicked");
			
			notifyClickAd();
		}

		@Override
		public void onLoggingImpression(Ad ad) {
			log("onLoggingImpression");
			
			// The impression callback, not the load callback, is what reports the ad as shown.
			notifyShowAd();
		}
	};

	public FacebookBannerAdapter(ViewGroup viewGroup, Context context,
			AdzBannerConfig adzBannerConfig, AdPlatConfig adPlatConfig,
			RewardAdListener adsListener) {
		super(viewGroup, context, adzBannerConfig, adPlatConfig, adsListener);
	}

	@Override
	public boolean startRequestAd() {
		log(" 广告开始");
		
		// Refuses the request on systems that SystemAdHelper reports as below Android 6, returning
		// false before any id parsing.
		if (SystemAdHelper.getInstance().isUnderAndroid6()) {
			return false;
		}
		
		String[] ids = adPlatConfig.adIdVals.split(",");
		// split always yields at least one element, so this check passes even for an empty string;
		// the isEmpty test below is what catches that case.
		if (ids.length < 1) // 判断id
			return false;
		
		final String pid = ids[0];
		if (TextUtils.isEmpty(pid)) {
			return false;
		}
		
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}
		
		FacebookAdsManager facebookAdsManager = FacebookAdsManager.getInstance(ctx);
		// If the manager is not initialized, no AdView is created and the method still returns
		// true.
		if (facebookAdsManager.isInit()) {
			adView = new AdView(ctx, pid, AdSize.BANNER_HEIGHT_50);
			
			RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);

			adViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			
			mWrappedAdView = new FrameLayout(ctx);
            
			mWrappedAdView.addView(adView, adViewLayoutParams);
            
            AdView.AdViewLoadConfig bannerAdViewAdConfig = adView.buildLoadAdConfig()
                    .withAdListener(adListener)
                    .build();

            adView.loadAd(bannerAdViewAdConfig);
		} else {
			log("SDK 未初始化");
		}
		
		return true;
	}
	
	
	@Override
	public void onFinishClearCache() {
		log("onFinishClearCache");
		
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
            public void run() {
				
				if (rootView != null) {
					rootView.removeView(mWrappedAdView);	
				}
				
				if (adView != null) {
					adView.destroy();
				}
			}
		});
	}
	
	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void requestTimeOut() {
		log("requestTimeOut");
		// isTimeOut is set after finish returns, so load and error callbacks that arrive later are
		// ignored by the listener checks.
		finish();
		
		isTimeOut = true;
	}
	
	private void log(String msg) {
		String s = adPlatConfig.platId + "------" + "Facebook Banner ";
		AdDebugHelper.LogDByDebug(s + msg);
	}
}
