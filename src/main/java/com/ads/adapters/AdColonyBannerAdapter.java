/*
 * Requests an AdColony banner through AdColonyManager and the AdColony SDK, then reacts to the
 * SDK's view callbacks. A filled request is reported upward with notifyRequestAdSuccess, and its
 * view is stored and added through addAdView; an empty fill is reported as a failure, and clicks
 * and closes are passed on. The listener field is the object handed to requestAdView, so its
 * callbacks share the adView field and the inherited isTimeOut and ctx state. Both timeout and
 * cleanup release the stored view.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.jh.config.AdPlatConfig;
import com.jh.config.AdzBannerConfig;
import com.jh.listener.RewardAdListener;
import com.ads.Msg.AdDebugHelper;

/**
 * Adcolony banner广告的adapter
 */
public class AdColonyBannerAdapter extends BaseBannerAdapter {

	public final static int ADPLAT_ID = 757;
	
	private com.adcolony.sdk.AdColonyAdView adView;

	public AdColonyBannerAdapter(ViewGroup viewGroup, Context ctx,
			AdzBannerConfig adzConfig, AdPlatConfig adPlatConfig,
			RewardAdListener listener) {
		super(viewGroup, ctx, adzConfig, adPlatConfig, listener);
	}

	@Override
	public boolean startRequestAd() {
		log("广告开始");
	// adIdVals is a comma list whose first entry is the app id and whose second is the id passed
	// as pid. For "app1,zone1", appid is "app1" and pid is "zone1"; a single entry such as "app1"
	// fails the length check and returns false.
	String[] adIds = adPlatConfig.adIdVals.split(",");
		if (adIds.length >= 2) {
			String appid = adIds[0];
			String pid = adIds[1];
			log("appid " + appid);
			log("mPid " + pid);
			if (TextUtils.isEmpty(appid)
				|| TextUtils.isEmpty(pid)) {
				return false;
	        } else if (ctx != null && !((Activity) ctx).isFinishing()) {
		        boolean isInit = AdColonyManager.getInstance().init((Activity) ctx, appid, pid);
		        
		        // When init reports false no view is requested, yet the method still falls through
		        // and returns true.
		        if(isInit){
		        	com.adcolony.sdk.AdColonyAdOptions adOptions = new com.adcolony.sdk.AdColonyAdOptions();
		        	com.adcolony.sdk.AdColony.requestAdView(pid,
			        		listener,
			        		com.adcolony.sdk.AdColonyAdSize.zl,
			        		adOptions);
		        }else{
			        log("sdk未初始化");
		        }
				
	        } else {
	        	return false;
	        }
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 请求超时
	 */
	@Override
	public void requestTimeOut() {
		log("requestTimeOut");
		finish();
	}

	/**
	 * 清除缓存
	 */
	@Override
	public void onFinishClearCache() {
		log("onFinishClearCache");
		if (adView != null) {
			adView.zl();
			adView = null;
		}
        if(listener != null){
        	listener = null;
        }
	}

	/************ 广告监听 **********/
	private com.adcolony.sdk.AdColonyAdViewListener listener  = new com.adcolony.sdk.AdColonyAdViewListener(){

		@Override
        public void onRequestFilled(com.adcolony.sdk.AdColonyAdView ad) {
			// 请求成功，收到广告
			if(isTimeOut || ctx == null || ((Activity)ctx).isFinishing()){
				return;
			}
			log("onRequestFilled");
			notifyRequestAdSuccess();
			adView = ad;
			addAdView(ad);
        }

		@Override
        public void onRequestNotFilled(com.adcolony.sdk.AdColonyZone zone) {
           // 没有填充广告
			if(isTimeOut || ctx == null || ((Activity)ctx).isFinishing()){
				return;
			}
			log("onRequestNotFilled");
			notifyRequestAdFail("onRequestNotFilled");
        }

		@Override
        public void onOpened(com.adcolony.sdk.AdColonyAdView ad) {
            // 广告打开
			if(isTimeOut || ctx == null || ((Activity)ctx).isFinishing()){
				return;
			}
			log("onOpened");
        }

		@Override
        public void onClosed(com.adcolony.sdk.AdColonyAdView ad) {
           // 广告关闭
			log("onClosed");
			notifyCloseAd();
        }

		@Override
        public void onClicked(com.adcolony.sdk.AdColonyAdView ad) {
            // 广告点击
			log("onClicked");
			notifyClickAd();
        }

		@Override
        public void onLeftApplication(com.adcolony.sdk.AdColonyAdView ad) {
			log("onLeftApplication");
        }
	};

	/**
	 * log日志
	 */
	private void log(String msg) {
		// Each log line is tagged with the platform id, so output from several platforms can be
		// told apart.
		String tag=adPlatConfig.platId+"------Adcolony Banner ";
		AdDebugHelper.LogDByDebug(tag + msg);
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		
	}
}
