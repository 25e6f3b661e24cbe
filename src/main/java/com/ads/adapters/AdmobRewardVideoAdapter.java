/*
 * Loads and shows an AdMob rewarded video for one ad slot and turns the Google Mobile Ads
 * callbacks into the notifications of AbstractVideoAdapter. startRequestAd takes the first
 * configured unit id and starts RewardedAd.load on the UI thread. mRewardedAdLoadCallback stores
 * the loaded ad, records its load time and mediation adapter name, and attaches the paid-event and
 * full-screen callbacks. startShowAd then shows the stored ad and does nothing until a load has
 * stored one. The loaded flag and the load timestamp are shared by these paths and together decide
 * isLoaded.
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
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.jh.listener.VideoAdListener;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig3;
import com.weltaria.common.utils.PriceUtils;

public class AdmobRewardVideoAdapter extends AbstractVideoAdapter {
	private RewardedAd mVideoAd = null;
	private boolean loaded = false;
	private String mPid;
	/**
	 * 平台id
	 */
	public static final int ADPLAT_ID = 108;
	/**
	 * Expiry window in seconds, because isReadyShow compares it with timestamps that are also in
	 * seconds.
	 */
	private static long ONE_HOUR_TIME = 1 * 60 * 60;
	/**
	 * Load time in epoch seconds; it stays 0 when a mediated network other than AdMob filled the
	 * request, and 0 turns off the expiry check.
	 */
	private long mVideoLoadedTime = 0;
	/**
	 * Mediation adapter class name of the last load; it decides whether data is reported and which
	 * price channel paid events use.
	 */
	private String mVideoLoadName = "";
	/**
	 * Cleared on every request, so notifyClickAd fires at most once per loaded ad.
	 */
	private boolean isClick = false;

	private RewardItem item;

	public AdmobRewardVideoAdapter(Context ctx, AdzConfig3 adzConfig, AdPlatConfig adPlatConfig,
			VideoAdListener VideoAdListener) {
		super(ctx, adzConfig, adPlatConfig, VideoAdListener);
	}

	@Override
	public boolean startRequestAd() {
		log("广告开始");
		if (SystemAdHelper.getInstance().isUnderAndroid6()) {
			return false;
		}
		// Only the first comma-separated id is used; an empty adIdVals still splits into one empty
		// element, so the isEmpty check below rejects it, not the length check.
		String[] admobIDS = adPlatConfig.adIdVals.split(",");
		if (admobIDS.length < 1) {
			return false;
		}
		// Clears the state of any previous ad before the new load starts.
		loaded = false;
		isClick = false;
		mPid = admobIDS[0];
		log("pid : " + mPid);

		if (TextUtils.isEmpty(mPid)) {
			return false;
		}

		// The casts require ctx to be an Activity, because both loading and showing run on its UI
		// thread and need it to be alive.
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}
		((Activity) ctx).runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				log("RewardedVideo:初始化Video");
				RewardedAd.load(ctx, mPid, getRequest(), mRewardedAdLoadCallback);
			}
		});

		return true;
	}

	@Override
	public void startShowAd() {
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return;
		}
		isVideoClose = false;
		// The overlay is registered before showing, so a touch on it closes the ad through
		// customCloseAd, the same path a normal dismissal takes.
		FullScreenManager.getInstance(ctx).addFullScreenView(new FullScreenManager.FullScreenCloseListener() {

			@Override
			public void onTouchCloseAd() {
				customCloseAd();
			}
		});
		log("startShowAd");
		((Activity) ctx).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mVideoAd != null) {
					mVideoAd.show((Activity) ctx, new OnUserEarnedRewardListener() {
						@Override
						public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
							// Handle the reward.
							log("onUserEarnedReward:" + rewardItem.getType() + rewardItem.getAmount());
							// Rewarded and completed are reported together and only when the SDK
							// grants the reward.
							notifyVideoRewarded("");
							notifyVideoCompleted();
						}
					});
				}
			}
		});
	}

	@Override
	public boolean isLoaded() {
		// Example: with loaded true and a load time of 1000 s, a check at 4700 s gives a gap of
		// 3700 > 3600, so the ad counts as not loaded.
		if (loaded == true && isReadyShow()){
			return true;
		}
		return false;
	}

	private boolean isReadyShow() {
		long now = System.currentTimeMillis() / 1000;
		long def = now - mVideoLoadedTime;
		AdDebugHelper.LogE("isLoaded time : " + def);
		// A load time of 0 skips the expiry, so ads from mediated networks never time out here.
		if (mVideoLoadedTime != 0 && def > ONE_HOUR_TIME) {
			AdDebugHelper.LogE("isLoaded over time  ");
			return false;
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
	public void onFinishClearCache() {
		log("onFinishClearCache");
		if (mVideoAd != null) {
			mVideoAd = null;
		}
		if (mRewardedAdLoadCallback != null) {
			mRewardedAdLoadCallback = null;
		}
	}

	@Override
	public void requestTimeOut() {
		log("requestTimeOut");
		finish();
	}

	private AdRequest getRequest() {
		return SystemAdHelper.getInstance().getRequest(ctx);
	}

	private void log(String msg) {
		String tag = adPlatConfig.platId + "------Admob Video ";
		AdDebugHelper.LogDByDebug(tag + msg);
	}

	@Override
	public boolean isCacheRequest() {
		return false;
	}
	
	/**
	 * RewardVideo
	 */

	private RewardedAdLoadCallback mRewardedAdLoadCallback = new  RewardedAdLoadCallback() {
		
		public void onAdLoaded(RewardedAd ad) {
			log("RewardedVideoLoaded");
			loaded = true;
			mVideoAd = ad;
			
			// With no ResponseInfo the previous name stays, starting as empty, and the ad is then
			// treated as non-AdMob below.
			if (mVideoAd.getResponseInfo() != null) {
				mVideoLoadName = mVideoAd.getResponseInfo().getMediationAdapterClassName();
			}
			log(" Loaded name : " + mVideoLoadName);
			// Only ads served by the AdMob adapter itself turn on data reporting and the one-hour
			// expiry; mediated fills skip both.
			if (!TextUtils.equals(mVideoLoadName, SystemAdHelper.ADMOB_ADAPTER_NAME)) {
				canReportData = false;
				mVideoLoadedTime = 0;
			} else {
				canReportData = true;
				mVideoLoadedTime = System.currentTimeMillis() / 1000;
				reportRequestAd();
				reportRequest();
			}
			notifyRequestAdSuccess();
			AdmobErrorReporter.getInstance().reportAdSuccess();

			mVideoAd.setOnPaidEventListener(new OnPaidEventListener() {
				@Override
				public void onPaidEvent(AdValue adValue) {
					AdDebugHelper.LogE(" onPaidEvent mVideoAd adValue.getValueMicros() : " + adValue.getValueMicros());
					// Paid events with a value of zero are ignored.
					if (adValue != null && adValue.getValueMicros() > 0) {
						SystemAdHelper.getInstance().reportAppPurchase(adValue.getValueMicros(),  adPlatConfig.platId,  adzConfig.adzCode,
								mVideoLoadName, adValue.getPrecisionType());
						int precisionType = adValue.getPrecisionType();
						String pricetag = PriceUtils.formatPrice(adValue.getValueMicros());
						// A price is recorded only for precision type 3: through reportPrice for
						// AdMob-served ads, otherwise through ReportManager.
						if (precisionType == 3) {
							if (TextUtils.equals(mVideoLoadName, SystemAdHelper.ADMOB_ADAPTER_NAME)) {
								reportPrice(pricetag,1);
							}else {
								ReportManager.getInstance().putPriceValues(4,pricetag);
							}
						}
					}
				}
			});
			
			item = mVideoAd.getRewardItem();
			
			mVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {

				@Override
		        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
					log("onRewardedAdFailedToShow:" + adError.getCode());
					// After a failed show, started is still notified before the close and the
					// error, so listeners always get a start followed by a close.
					notifyVideoStarted();
					customCloseAd();
					notifyShowAdError(adError.getCode(), adError.getMessage());
		        }

		        @Override
		        public void onAdShowedFullScreenContent() {
					log("onRewardedAdOpened");
					// Clearing loaded once the ad is on screen keeps the same ad from being
					// reported as ready again.
					loaded = false;
					notifyVideoStarted();
		        }
		        
				@Override
		        public void onAdDismissedFullScreenContent() {
		            // Called when ad is dismissed.
					log("onRewardedAdClosed");
					customCloseAd();
		        }
				
				@Override
				public void onAdImpression() {
		            // Called when an impression is recorded for an ad.
					log("onAdImpression");
				}

				@Override
				public void onAdClicked() {
					log("onAdClicked");
					if (!isClick) {
                        notifyClickAd();
						isClick = true;
					}
				}
		    });
			
		}

		public void onAdFailedToLoad(LoadAdError loadAdError) {
			loaded = false;
			// A failed request is reported whatever the network, whereas on success only AdMob
			// fills report.
			reportRequestAd();
			log("RewardedVideoAdFailedToLoad = " + loadAdError.getCode());
			notifyRequestAdFail(
					"RewardedVideoAdFailedToLoad = " + loadAdError.getCode());
			AdmobErrorReporter.getInstance().reportErrorMsg(new AdmobErrorReporter.ErrorInfo(loadAdError.getCode(), loadAdError.getMessage()));
		}
	};
	

}
