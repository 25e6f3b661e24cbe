/*
 * Wraps Vungle interstitials. startRequestAd reads an app ID and a placement ID, then on the UI
 * thread initialises the SDK through VungleSdkManager and loads that placement. Vungle callbacks
 * carry a placement ID, so each handler acts only when it matches placementId. allowShow links the
 * two phases: a successful load sets it, and the first onAdStart of the following playback
 * consumes it, so the show is reported once. startShowAd adds a FullScreenManager overlay; a close
 * touch on it, like the end of playback or a playback error, goes to customCloseAd.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import com.ads.Msg.AdDebugHelper;
import com.jh.listener.FullScreenAdListener;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig4;

public class VungleInterstitialAdapter extends BaseInterstitialAdapter {
	public static final int ADPLAT_ID = 111;
	private String placementId = null;
	/**
	 * Set by a matching onAdLoad and cleared at request start and after the first reported start,
	 * so notifyShowAd fires at most once per load.
	 */
	private boolean allowShow = false ;

	public VungleInterstitialAdapter(Context context, AdzConfig4 adzConfig,
									 AdPlatConfig platConfig, FullScreenAdListener listener) {
		super(context, adzConfig, platConfig, listener);
	}

	@Override
	public boolean startRequestAd() {


		if (SystemAdHelper.getInstance().isUnderAndroid6()){
			return false ;
		}
		// The expected form is "appId,placementId"; with fewer than two fields the request is
		// refused.
		String pids[] = adPlatConfig.adIdVals.split(",");
		if (pids.length < 2) {
			return false;
		}
		final String appId = pids[0];
		placementId = pids[1];
		log("广告开始 appId：" + appId + " placementId:" + placementId);
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
			log("ID 填写异常");
			return false;
		}

		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}

		allowShow = false ;
		((Activity)ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Loading waits for the SDK init callback; by then this method has already
				// returned true, so the outcome reaches the caller only through
				// notifyRequestAdSuccess or notifyRequestAdFail.
				VungleSdkManager.getInstance().initSDK(appId, new DauAdsAppManager.AppInitListener() {

					@Override
					public void onInitSucceed() {
						Vungle.loadAd(placementId,  new LoadAdCallback() {
							@Override
							public void onAdLoad(String id) {
								if( placementId.equals( id) ){
									log("onAdLoad 广告加载成功:" + id );
									allowShow = true ;
									notifyRequestAdSuccess();
								}
							}

							@Override
							public void onError(String id, VungleException exception) {
								if( placementId.equals( id) ){
								    String msg = exception.getLocalizedMessage();
									log("onError 广告加载失败:" + id + " " + msg);
									notifyRequestAdFail(msg);
								}

							}
						});
					}
				});
			}
		});
		return true;
	}

	@Override
	public void startShowAd() {
		log(" startShowAd");
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return;
		}
		isInterClose = false;

		com.ads.Msg.FullScreenManager.getInstance(ctx).addFullScreenView(new com.ads.Msg.FullScreenManager.FullScreenCloseListener() {
			@Override
			public void onTouchCloseAd() {
				customCloseAd();
			}
		});

		// Playback starts only when Vungle reports the placement ready; isLoaded uses the same
		// check.
		if(Vungle.canPlayAd(placementId)){
			Vungle.playAd(placementId, null, new PlayAdCallback() {
				@Override
				public void onAdStart(String id) {
					if( placementId.equals( id) && allowShow){
						log("onAdStart 展示广告:" + id );
						notifyShowAd();
						allowShow = false ;
					}
				}

				@Override
				public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
					// This overload only logs; closing is handled by the single-argument onAdEnd.
					log("onAdEnd:" + id + " wasSuccessfulView:"+completed + " wasCallToActionClicked:" +isCTAClicked);
				}

				@Override
				public void onAdEnd(String id) {
					if( placementId.equals( id) ){
						log("onAdEnd 关闭广告:" + id);
						customCloseAd();
					}
				}

				@Override
				public void onAdClick(String id) {
					if( placementId.equals( id) ){
						log("onAdClick 点击广告:" + id);
						notifyClickAd();
					}
				}

				@Override
				public void onAdRewarded(String id) {
					log("onAdRewarded:" + id);
				}

				@Override
				public void onAdLeftApplication(String id) {
					log("onAdLeftApplication:" + id);
				}

				@Override
				public void onError(String id, VungleException exception) {
					if( placementId.equals( id) ){
						log("onError:" + id);
						customCloseAd();
					}

				}

				@Override
				public void onAdViewed(String id) {
					log("onAdViewed:" + id);
				}

                @Override
                public void creativeId(String id) {

                }
            });
		}
	}

	@Override
	public boolean isLoaded() {
		return Vungle.canPlayAd(placementId);
	}

	@Override
	public void onFinishClearCache() {
		log("onFinishClearCache");
	}

	@Override
	public void requestTimeOut() {
		log(" requestTimeOut 超时");
	}

	private void log(String msg) {
	    String tag = adPlatConfig.platId+"------Vungle Interstitial ";
		AdDebugHelper.LogDByDebug(tag + msg);
	}

}
