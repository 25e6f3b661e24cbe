/*
 * Loads and shows a ByteDance open ad SDK full-screen video as an interstitial through
 * BaseAdapter. startRequestAd reads the app and code ids and refuses when PangleAdManagerHolder
 * reports too many failed requests. Otherwise it issues the load on the UI thread with the
 * adListener field. Loading takes two callbacks: onFullScreenVideoAdLoad keeps the ad object, and
 * only onFullScreenVideoCached marks it loaded, notifies success and attaches the interaction
 * listener. startShowAd adds a FullScreenManager overlay whose close touch, like the SDK's own
 * close callback, goes through customCloseAd, and then shows the ad.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.ads.Msg.AdDebugHelper;
import com.ads.Msg.FullScreenManager;

public class TTFullScreenVideoAdapter extends BaseAdapter {
	
	public final static boolean IS_VIDEO_INTERS = true;
	public final static int ADPLAT_ID = 649;// 平台id常量
	public final static int ADPLAT_ID2 = 673;// 平台id常量
	/**
	 * Static, so every instance shares it. log overwrites it with the current adapter's platId on
	 * each call, so the ADPLAT_ID-based initial value lasts only until the first log.
	 */
	private static String TAG = ADPLAT_ID + "------TTAd Full Screen Video Inters ";
	
	private TTFullScreenVideoAd mTTFullVideoAd;// 穿山甲广告对象
	/**
	 * Stays false between onFullScreenVideoAdLoad and onFullScreenVideoCached, so isLoaded reports
	 * true only after the video is cached.
	 */
	private boolean isloaded = false;
	private boolean isFirst = true;
	
	public TTFullScreenVideoAdapter(Context context,
			com.jh.config.AdzConfig4 adzConfig,
			com.jh.config.AdPlatConfig adPlatConfig,
			com.jh.listener.FullScreenAdListener adListener) {
		super(context, adzConfig, adPlatConfig, adListener);
	}

	@Override
	public boolean startRequestAd() {
		log("广告开始");
		if (SystemAdHelper.getInstance().isUnderAndroid6()) {
			return false;
		}
		
		isloaded = false;

		String[] ids = adPlatConfig.adIdVals.split(",");
		log("ids.length : " + ids.length);
		if (ids.length < 2) // 判断id
			return false;
		
		final String appId = ids[0];
		final String pid = ids[1];
		
		
		log("appid : " + appId);
		log("pid : " + pid);
		
		// The failure count read here is raised by onError, so repeated errors across requests can
		// stop further requests before the ids are even checked.
		if (PangleAdManagerHolder.getInstance().isFailRequest()) { // 申请次数超过限制
			return false;
		}
		
		if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(pid)) // 判断 appid pid
			return false;
		
		
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				log(" ==loadFullScreenVideoAd== ");
				// 发起请求
				PangleAdManagerHolder.getInstance().createAdNative(ctx, appId)
						.loadFullScreenVideoAd(getAdSlot(pid), adListener);
			}
		});
		
		return true;
	}
	
	// 配置广告参数
	private AdSlot getAdSlot(String codeId) {
		// Only the code id, which is the second configured id, and the accepted image size are set
		// on the slot.
		return new AdSlot.Builder().setCodeId(codeId).setImageAcceptedSize(1080, 1920)
				.build();

	}

	@Override
	public void startShowAd() {
		log(" ==startShowAd==");
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return;
		}
		
		isInterClose = false;
		
		// 添加全屏视频播放界面 点击关闭的监听
		FullScreenManager.getInstance(ctx).addFullScreenView(new FullScreenManager.FullScreenCloseListener() {
			@Override
			public void onTouchCloseAd() {
				customCloseAd(); // 自定义关闭广告方法
			}
		});
		
		((Activity) ctx).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 展示广告
				if (mTTFullVideoAd != null) {
					mTTFullVideoAd.showFullScreenVideoAd((Activity) ctx);
				}

			}
		});
	}

	@Override
	public boolean isLoaded() {
		return isloaded;
	}

	@Override
	public void onFinishClearCache() {
		isloaded = false;
		
		// Dropping the listener and detaching the interaction listener means the cleared ad no
		// longer calls back into this adapter.
		if (adListener != null)
			adListener = null;
		
		// 清除广告数据
		if (mTTFullVideoAd != null) {
			mTTFullVideoAd.setFullScreenVideoAdInteractionListener(null);
			mTTFullVideoAd = null;
		}
	}
	
	@Override
	public void requestTimeOut() {
		log(" requestTimeOut");
		finish();
	}
	
	
	/** 定义穿山甲 广告监听 **/
	
	TTAdNative.FullScreenVideoAdListener adListener = new TTAdNative.FullScreenVideoAdListener() {
		@Override
		public void onError(int paramInt, String paramString) {
			if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) { // 超时后，不在给回调
				return;
			}
			
			if (paramInt != -2) { // -2 不计入失败次数
				// 记录失败次数，影响下次广告是否还请求
				PangleAdManagerHolder.getInstance().setFailCount();
			}
			
			// For code 5 and text "no fill", the failure reason becomes "paramInt : 5 paramString
			// : no fill".
			String msg = "paramInt : " + paramInt + " paramString : " + paramString;
			log(" 请求失败 msg : " + msg);
			
			notifyRequestAdFail(msg);
		}

		@Override
		public void onFullScreenVideoAdLoad(TTFullScreenVideoAd mTTFullScreenVideoAd) {
			if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) { // 超时后，不在给回调
				return;
			}
			
			// A null ad is reported as a failure. Otherwise the ad is only stored, and success
			// waits for the cache callback.
			if (mTTFullScreenVideoAd == null) {
				log(" ad is null request failed");
				notifyRequestAdFail(" request failed");
				return;
			}
			
			log(" ==onFullScreenVideoAdLoad==  ");

			mTTFullVideoAd = mTTFullScreenVideoAd;// 保存广告对象，缓存完成后在 onFullScreenVideoCached 中通知成功
		}

		@Override
		public void onFullScreenVideoCached() {
			if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) { // 超时后，不在给回调
				return;
			}
			
			log(" onFullScreenVideoCached 加载成功");
			
			// Guards against a cache callback that arrives with no stored ad, for example after
			// onFinishClearCache has cleared it.
			if (mTTFullVideoAd == null) {
				notifyRequestAdFail(" cached failed");
				return;
			}
			
			isloaded = true;
			
			notifyRequestAdSuccess();
			
			mTTFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
				@Override
				public void onAdShow() {
					log(" onAdShow 展示广告");
					notifyShowAd();// 展示广告回调
				}

				@Override
				public void onAdClose() {
					log(" onAdClose 关闭广告");
					customCloseAd(); // 自定义关闭广告方法
				}

				@Override
				public void onAdVideoBarClick() {
					log(" onAdVideoBarClick 点击广告");
					notifyClickAd(); // 点击广告回调
				}

				// Skip and completion are only logged; closing is reported only through onAdClose.
				@Override
				public void onSkippedVideo() {
					log(" ==onSkippedVideo==");
					
				}

				@Override
				public void onVideoComplete() {
					log(" ==onVideoComplete==");
					
				}
				
			});

		}
	};


	private void log(String msg) {
		TAG = adPlatConfig.platId + "------TTAd Full Screen Video Inters ";
		AdDebugHelper.LogDByDebug(TAG + msg);
	}
}
