/*
 * Process-wide helper for the TTAdSdk integration: it initialises the SDK, creates native ad
 * loaders and controls when express ads may load. createAdNative calls init, whose success
 * callback sets the static mIsInit, and then takes the SDK ad manager on first use. A persisted
 * flag set by setFailCount, together with an empty advertising id, drives isFailRequest. Express
 * loading is gated by two flags. The first caller of setFirstLoadExpressAdListener loads at once,
 * and later callers wait in a queue until setLoadExpressAd releases them one every five seconds,
 * or until setOnlyBanner or setOnlyNative opens the gate after enough requests.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.ads.Msg.AdDebugHelper;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.ads.consent.GDPRHelper;
import com.weltaria.common.ConfigHelper;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.AdvertisingIdHelper;
import com.weltaria.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PangleAdManagerHolder {
	private static String TAG ="TTAdManagerHolder";
	private static final String KEY_FAIL_IMEI = "key_fail_imei";
	private static TTAdManager ttAdManager;
	private static PangleAdManagerHolder instance;
	private static boolean mIsInit = false;
	/**
	 * Counter kept only in memory, so it restarts with each process, while the flag it sets is
	 * persisted.
	 */
	private int mFailCount = 0;

	/**
	 * True once express ads may load freely; after that, new listeners get onFinish immediately.
	 */
	private boolean mExpressLoad = false;
	/**
	 * True once some caller has been given the first load; later callers are queued instead.
	 */
	private boolean mExpressFirstLoad = false;

	private  List<ExpressLoadListener> mListLitener = new ArrayList<ExpressLoadListener>();
	private int num ;
	
	private int mBannerRequestTime = 0;
	private int mNativeRequestTime = 0;

	/**
	 * Double-checked lazy creation, so concurrent first calls still share one instance.
	 */
	public static PangleAdManagerHolder getInstance() {
		if (instance == null) {
			synchronized (PangleAdManagerHolder.class) {
				if (instance == null) {
					instance = new PangleAdManagerHolder();
				}
			}
		}
		return instance;
	}

	public TTAdNative createAdNative(Context context,String appid) {
		// init does work only while mIsInit is false, and mIsInit turns true only in the
		// asynchronous success callback, so calls made before that callback runs start the SDK
		// init again.
		init(context,appid);
		AdDebugHelper.LogDByDebug("createAdNative mIsInit : " + mIsInit);
		if (ttAdManager == null) {
			ttAdManager = TTAdSdk.getAdManager();
		}
		AdDebugHelper.LogDByDebug("createAdNative ttAdManager : " + ttAdManager);
		return ttAdManager.createAdNative(context);
	}

	public TTAdManager getTTAdManager() {
		return ttAdManager;
	}

	public static void init(final Context context,String appid) {
		if (!mIsInit) {
			AdDebugHelper.LogDByDebug(" TTAdSdk init appid " + appid);
			TTAdSdk.init(context,
					buildConfig(context, appid),
					new TTAdSdk.InitCallback() {
				@Override
				public void success() {
					AdDebugHelper.LogDByDebug(" TTAdSdk init success");
					mIsInit = true;
				}
				@Override
				public void fail(int code, String msg) {
					AdDebugHelper.LogDByDebug(" TTAdSdk init fail");
				}
			});
		}
	}

	public boolean isInitSuccess() {
		return mIsInit;
	}
	
	private static String getAppName(Context context) {
		String app_name = null;
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = context.getPackageManager();
			String pkgName = UserAppHelper.getAppPkgName(context);
			applicationInfo = packageManager.getApplicationInfo(pkgName, 0);
			app_name = (String) packageManager.getApplicationLabel(applicationInfo);
		} catch (Exception e) {

		}
		// Returns null when any step fails, for example an unknown package name.
		return app_name;
	}

	private static TTAdConfig buildConfig(Context context, String appid) {
		TTAdConfig.Builder adConfigBuidler =  new TTAdConfig.Builder()
				.appId(appid)
				.useTextureView(true) //Using TextureView to record video rendering, Setting to false uses SurfaceView by default
				.appName(getAppName(context))
				.titleBarTheme(1)
				.allowShowPageWhenScreenLock(true) //Whether it is allowed to display on the push bar while the lock screen is displayed, the default is not allowed
				.debug(true)
				.supportMultiProcess(false);//Whether or not multi-process is supported

		boolean isRequestLocationInEeaOrUnknown = GDPRHelper.getInstance().isRequestLocationInEeaOrUnknown(context);
		boolean isAllowShowPersonalAds = GDPRHelper.getInstance().isAllowShowPersonalAds(context);
		
		AdDebugHelper.LogDByDebug("Pangle Adapter 初始化 GDPR是否位于欧盟："+isRequestLocationInEeaOrUnknown+" GDPR是否同意个性化广告："+isAllowShowPersonalAds);
		
		// GDPR is set only for EEA or unknown locations: 0 when personalised ads are allowed, 1
		// when they are not; elsewhere the builder default stays.
		if (isRequestLocationInEeaOrUnknown) {
			//在使用过程中，在欧盟设置 GDPR 状态。
			if (isAllowShowPersonalAds) {
				//GDPR 选项有 GOOGLE，Pangle 参数设置为 0 （否则为 1）。
				adConfigBuidler.setGDPR(0);
			}else {
				adConfigBuidler.setGDPR(1);
			}
		}

		adConfigBuidler.coppa(0);

		return adConfigBuidler.build();
	}
	
	public void setFailCount(){
		mFailCount ++;
		// The persisted flag is set from the fourth call onward (count > 3).
		if (mFailCount > 3) {
			 SharedPreferencesUtil.getInstance().setBoolean(KEY_FAIL_IMEI, true);
		}
	}
	
	public boolean isFailRequest(){
		// The "NotForbidGaid" config switch overrides everything and never marks a request as
		// failed.
		if (ConfigHelper.getBoolean("NotForbidGaid", false)) {
			AdDebugHelper.LogDByDebug(TAG + " NotForbidGaid true ");
			return false;
		}
		boolean fail = SharedPreferencesUtil.getInstance().getBoolean(KEY_FAIL_IMEI,false);
		// Both conditions are needed: a persisted failure flag and an empty advertising id right
		// now.
		return fail && getGaidFail();
	}
	
	private boolean getGaidFail() {
		String gaid = AdvertisingIdHelper.getInstance().getGaid();
		AdDebugHelper.LogDByDebug(TAG + " gaid : " + gaid);
		 if(TextUtils.isEmpty(gaid)){
			 return true;
		 }
		 return false;
	}

	public boolean getLoadExpressAd() {
		return mExpressLoad;
	}

	public void setLoadExpressAd(Context ctx) {
		setListenerBack(ctx);
	}

	public boolean getFirstLoadExpressAd() {
		return mExpressFirstLoad;
	}
	
	public void setFirstLoadExpressAd() {
		 mExpressFirstLoad = true; 
	}
	
	/**
	 * Three outcomes: gate open gives onFinish now; the first caller gets firstLoad and claims the
	 * first-load slot; any later caller is queued, with duplicates ignored.
	 */
	public void setFirstLoadExpressAdListener(ExpressLoadListener listener){
		if (getInstance().getLoadExpressAd()) {
			AdDebugHelper.LogDByDebug(TAG + "setFirstLoadExpressAdListener if ");
			listener.onFinish();
		} else {
			AdDebugHelper.LogDByDebug(TAG + "setFirstLoadExpressAdListener else " );
			if (!getInstance().getFirstLoadExpressAd()) {
				AdDebugHelper.LogDByDebug(TAG + "setFirstLoadExpressAdListener first if " );
				getInstance().setFirstLoadExpressAd();
				listener.firstLoad();
			}else {
				AdDebugHelper.LogDByDebug(TAG + "setFirstLoadExpressAdListener first else " );
				if (mListLitener != null && !mListLitener.contains(listener)) {
					mListLitener.add(listener);
				}
			}
		}
	}

	private void setListenerBack(Context ctx) {
		AdDebugHelper.LogDByDebug(TAG + "setListenerBack " );
		if (getInstance().getLoadExpressAd()) {
			return;
		}
		// Snapshot of the queue size; the ticks count down from it rather than reading the list
		// again.
		num = mListLitener.size();
		AdDebugHelper.LogDByDebug(TAG + "setListenerBack num : " + num);
		Timer timer = new Timer();
		// Every 5 seconds, notify the queued listeners one at a time, from the last added
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// If the Activity is gone, the timer is cancelled.
				if (ctx == null || ((Activity) ctx).isFinishing()) {
					timer.cancel();
					return;
				}
				// The gate opens on the first tick, even when no listener is queued.
				mExpressLoad = true;
				if (num > 0) {
					AdDebugHelper.LogDByDebug(TAG + "setListenerBack 0");
					// Example with three queued listeners: index 2 at 5 s, index 1 at 10 s, index
					// 0 at 15 s, and then the timer is cancelled.
					mListLitener.get(num-1).onFinish();
					if (num == 1) {
						AdDebugHelper.LogDByDebug(TAG + "setListenerBack 11 cancel ");
						timer.cancel();
					}
					num --;
				}else {
					AdDebugHelper.LogDByDebug(TAG + "setListenerBack cancel ");
					timer.cancel();
				}
			}
		}, 5 * 1000, 5 * 1000);
	}
	
	public void setOnlyBanner(Context ctx){
		// Once the first load is claimed, these calls change nothing; otherwise the third banner
		// request (count > 2) opens both flags.
		if (!mExpressFirstLoad) { 
			mBannerRequestTime ++;
			if (mBannerRequestTime > 2) {
				mExpressFirstLoad = true;
				mExpressLoad = true;
			}
		}
	}
	
	public void setOnlyNative(Context ctx){
		if (!mExpressFirstLoad) {
			mNativeRequestTime ++;
			// Native requests open both flags sooner, on the second request (count > 1).
			if (mNativeRequestTime > 1) {
				mExpressFirstLoad = true;
				mExpressLoad = true;
			}
		}
	}
	
	/**
	 * Converts pixels to dp with the window display density, rounding half up for positive values.
	 */
	public static int px2dip ( Context context,  float pxValue) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	    windowManager.getDefaultDisplay().getMetrics(displayMetrics);
	    final float scale = displayMetrics.density;
	    AdDebugHelper.LogDByDebug(TAG + " px2dip scale1 " + scale);
	    AdDebugHelper.LogDByDebug(TAG + " px2dip scale2 " + context.getResources().getDisplayMetrics().density);
	    // Example: 300 px at density 2.0 gives 150 + 0.5 = 150.5, which truncates to 150.
	    return (int)(pxValue / scale + 0.5f);
	}
	

	/**
	 * Callback pair for express loading: firstLoad for the caller that claims the first load,
	 * onFinish when the gate is open.
	 */
	public interface ExpressLoadListener {
		void firstLoad();

		void onFinish();
	}
}
