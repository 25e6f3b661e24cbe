/*
 * Routes an app's ad calls for banners, interstitials, cold and hot splash, rewarded and insert
 * video, and native ads to per-network AdsProvider objects. A singleton holds a registry of
 * providers keyed by name, which initManagerClass must fill before initApplication. Lifecycle
 * callbacks fan out to every registered provider. Each ad format instead picks one provider from
 * its config entry's adzUnionType and stores it in a field, and later load, show, ready and report
 * calls use that field. Configs come from AdTypes at startup and are reloaded when
 * NetConfigManager reports a change; providers then get the new map, and video and interstitials
 * reload. Show permission checks go to AdsShowControl, and request caps go to AdNumLimiter.
 */
package com.ads.mediation;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ads.Msg.AdDebugHelper;
import com.ads.Msg.AdNumLimiter;
import com.ads.Msg.AdsShowControl;
import com.jh.configmanager.AdTypes;
import com.jh.configmanager.NetConfigManager;
import com.jh.ads.AdsProvider;
import com.jh.listener.AdEventListener;
import com.jh.listener.VideoEventListener;
import com.jh.listener.AdStateListener;
import com.jh.listener.NativeAdLoadListener;
import com.jh.listener.AdCallbackListener;
import com.jh.config.AdmobChildConfig;
import com.jh.config.AdzBannerConfig;
import com.jh.config.AdzConfig;
import com.jh.config.AdzConfig3;
import com.jh.config.AdzConfig4;
import com.jh.config.SplashAdzConfig;
import com.jh.config.AdzNativeConfig;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.CommonUtil;

import gson.config.bean.local.AdzTag;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdsMediator {

	/**
	 * Registry keys. getAdsManager maps each adzUnionType number to one of these names, and
	 * lookups return null unless initManagerClass registered that name.
	 */
	static final String ADMOB_MANAGER = "DAUAdsManagerAdmob";
	static final String GDT_MANAGER = "DAUAdsManagerGDT";
	static final String TRADPLUS_MANAGER = "DAUAdsManagerTradplus";
	static final String DBT_MANAGER = "DAUAdsManagerDBT";
	static final String MAX_MANAGER = "DAUAdsManagerMAX";
	static final String IRONSOURCE_MANAGER = "DAUAdsManagerIronsource";

	/**
	 * intersReqType value that sends isInterstitialReady to the game-play interstitial provider
	 * instead of the regular one.
	 */
	private static final String GAME_TIME_INTERS_TYPE = "1";

	/**
	 * Full-screen container laid over the activity for a hot splash. addHosSplashContainer creates
	 * it lazily and removeHotSplash detaches it and sets it back to null.
	 */
	private RelativeLayout hotSplashRootView;
	// 广告管理者
	
	NetConfigManager netConfigManager;
	/**
	 * Per-format providers picked from config. Each stays null until its init method finds both a
	 * config entry and a registered provider, and while it is null every wrapper that uses it does
	 * nothing or returns false.
	 */
	AdsProvider bannerManager = null;
	AdsProvider interstitialManager = null;
	AdsProvider splashManager = null;
	AdsProvider videoManager = null;
    public AdsProvider gamePlayIntersManger = null;
	AdsProvider insertVideoManager = null;
	
	/**
	 * onDestroy sets this to null, so the next getInstance builds a fresh mediator whose
	 * registries are empty and must be registered again.
	 */
	static AdsMediator instance;

	public String appId = "";
	public String adsUpMoreDtl = "0";
	public String cfgVer = "";
	public String chanl_TestAB = "";
	public String storeUrl = "";
	public String category = "";

	public List<AdzTag> adzTag = null;

	public HashMap<Integer, AdzTag> adzMap = new HashMap<Integer, AdzTag>();
	/**
	 * Key strings come from AdTypes, but the lookup methods below ignore them and scan the values
	 * by adzType. When several entries match, the one returned depends on HashMap iteration order.
	 */
	public Map<String, AdzConfig> adzConfigs = new HashMap<String, AdzConfig>();
	public Map<String, AdmobChildConfig> admobChildConfigs = new HashMap<String, AdmobChildConfig>();

	public boolean isGameFirstSceneLoad = false;


	/**
	 * Provider registry. initManagerClass replaces it wholesale, so registration must come before
	 * initApplication or the lifecycle loops iterate the default empty map.
	 */
	private HashMap<String, AdsProvider> mManagerMap = new HashMap<String, AdsProvider>();
	private HashMap<String, List<Class<?>>> mAdapterMap = new HashMap<String, List<Class<?>>>();

	private boolean splashShow = false;

	/**
	 * Lazily created singleton. The config lookups always read getInstance().adzConfigs, even when
	 * called on some other instance built with the public constructor.
	 */
	public static AdsMediator getInstance() {
		if (instance == null) {
			synchronized (AdsMediator.class) {
				if (instance == null) {
					instance = new AdsMediator();
				}
			}
		}
		
		return instance;
	}
	
	/**
	 * Stores the caller's map itself rather than a copy, so later changes the caller makes to that
	 * map are seen here.
	 */
	public void initManagerClass(HashMap<String, AdsProvider> map){
		mManagerMap = map;
	}
	
	public void initAdapterClass(HashMap<String, List<Class<?>>> map){
		mAdapterMap = map;
	}
	
	public HashMap<String, List<Class<?>>> getAdapterClass(){
		return mAdapterMap;
	}

	public AdsMediator() {
	}

	/**
	 * Config is loaded before the providers' initApplication runs, so they start with adzConfigs
	 * filled. The network config request is also issued first, and its change listener can later
	 * push a new map to these same providers.
	 */
	public void initApplication(Application application) {
		loadLocalConfig(application);
		initNetConfig(application);
		startSynNumUtil(application);
		
		ReportManager2.getInstance().setReportParams(application.getBaseContext());
		for (AdsProvider manager : mManagerMap.values()) {
			manager.initApplication(application);
		}
	}

	public void initAds(Context context) {
		for (AdsProvider manager : mManagerMap.values()) {
			manager.initAds(context);
		}
	}

	private void startSynNumUtil(Application activity) {
		AdNumLimiter.getInstance().initUtil(activity);
	}

	/**
	 * A null result from AdTypes becomes an empty map, so later scans over adzConfigs.values() and
	 * clear() in onDestroy do not throw.
	 */
	void loadLocalConfig(Context context) {
		adzConfigs = AdTypes.getInstance().loadConfig(context);
		AdDebugHelper.LogDForConfig("loadLocalConfig adzConfigs : " + adzConfigs);
		if (adzConfigs == null) {
			AdDebugHelper.LogDForConfig("没有配置本地配置文件");
			adzConfigs = new HashMap<String, AdzConfig>();
		}
	}

	void initNetConfig(Context context) {
		// The queue and manager are built on the application context, so they do not hold on to
		// the activity passed in.
		RequestQueue queue = Volley.newRequestQueue(context.getApplicationContext());
		netConfigManager = new NetConfigManager(context.getApplicationContext(), queue);
		netConfigManager.ReqRotaConfig();
		netConfigManager.setConfigChangeListener(new NetConfigManager.ConfigChangeListener() {
			
			@Override
			public void onConfigChange() {
				// Reloads with the same null fallback as loadLocalConfig and hands the new map to
				// every provider. The format fields are not re-picked here, so a changed
				// adzUnionType only takes effect when the matching init method runs again;
				// loadVideo and loadInterstitial reuse the providers chosen earlier.
				adzConfigs = AdTypes.getInstance().loadConfig(context);
				if (adzConfigs == null) {
					adzConfigs = new HashMap<String, AdzConfig>();
				}
				ReportManager2.getInstance().setReportParams(context);
				AdDebugHelper.LogDForConfig("onConfigChange adzConfigs : " + adzConfigs);
				reSetConfig();
				loadVideo();
				loadInterstitial();
			}

			private void reSetConfig() {
				for (AdsProvider manager : mManagerMap.values()) {
					manager.reSetConfig(adzConfigs);
				}
			}
		});
	}

	public NetConfigManager getDAUNetConfig() {
		return netConfigManager;
	}

	/**
	 * Tears down the providers, the limiter, the configs and the network config, then drops the
	 * singleton. adzConfigs is cleared in place, so any other holder of that map sees it empty.
	 */
	public void onDestroy() {
		for (AdsProvider manager : mManagerMap.values()) {
			manager.onDestroy();
		}
		AdNumLimiter.getInstance().clear();
		if (adzConfigs != null) {
			adzConfigs.clear();
		}
		if (netConfigManager != null) {
			netConfigManager.onDestroy();
			netConfigManager = null;
		}
		instance = null;
	}

	/**
	 * Returns null both for a name that was never registered and for a registry set to null
	 * through initManagerClass.
	 */
	public AdsProvider getAdsManagerAdapter(String adapterName){
		if(mManagerMap==null){
			return null;
		}
		
		if(mManagerMap.containsKey(adapterName)){
			return mManagerMap.get(adapterName);
		}
		
		return null;
	}
	
	public void resume(Context context) {
		for (AdsProvider manager : mManagerMap.values()) {
			manager.resume(context);
		}
		AdNumLimiter.getInstance().resume();
		AdsShowControl.getInstance().resume();
	}

	/**
	 * Only the DBT provider receives these callbacks, and nothing happens when it is not
	 * registered.
	 */
	public void StarActResume(){
		AdsProvider manager = getAdsManagerAdapter(DBT_MANAGER);
		if(manager != null) {
			manager.StarActResume();
		}
	}

	public void StarActPause(){
		AdsProvider manager = getAdsManagerAdapter(DBT_MANAGER);
		if(manager != null) {
			manager.StarActPause();
		}
	}

	public void pause(Context context) {
		for (AdsProvider manager : mManagerMap.values()) {
			manager.pause(context);
		}
		AdNumLimiter.getInstance().pause();
		AdsShowControl.getInstance().pause();
	}

	/**
	 * The network config sync is stopped before the providers get their stop callback.
	 */
	public void stop(Context context) {
		stopSynNetConfig();
		for (AdsProvider manager : mManagerMap.values()) {
			manager.stop(context);
		}
	}

	public void stopSynNetConfig() {

	}

	public void onConfigurationChanged(Context context, Configuration newConfig) {
		for (AdsProvider manager : mManagerMap.values()) {
			manager.onConfigurationChanged(context, newConfig);
		}
	}

	/**
	 * Always returns false whatever the providers do, so callers never treat the back press as
	 * consumed here.
	 */
	public boolean onBackPressed() {
		for (AdsProvider manager : mManagerMap.values()) {
			manager.onBackPressed();
		}
		return false;
	}

	/**
	 * Translates a config's adzUnionType into a registered provider. For example, 3 gives the MAX
	 * provider. 4 or any other unlisted value returns null, which makes the calling init method do
	 * nothing.
	 */
	private AdsProvider getAdsManager(int adzUnionType) {

		AdsProvider adsManager = null;
		switch (adzUnionType) {
		case 0: // DBT
			adsManager = getAdsManagerAdapter(DBT_MANAGER);
			break;
		case 1: // AdMob
			adsManager = getAdsManagerAdapter(ADMOB_MANAGER);
			break;
		case 2: // 广点通
			adsManager = getAdsManagerAdapter(GDT_MANAGER);
			break;
			case 5: // ironsource
				adsManager = getAdsManagerAdapter(IRONSOURCE_MANAGER);
				break;
			case 6: // Tradplus
				adsManager = getAdsManagerAdapter(TRADPLUS_MANAGER);
				break;
				case 3: // MAX
					adsManager = getAdsManagerAdapter(MAX_MANAGER);
					break;
		default:
			break;
		}
		return adsManager;
	}

	// ////////////////////////////////////////Banner////////////////////////////////////////////
	public int mBannerDstY;

	/**
	 * Returns the first entry with this adzType, with no subtype check. initBanner and
	 * setBannerDstY cast the result, so the banner-type entry must be an AdzBannerConfig.
	 */
	public AdzConfig getConfig(int adzType) {
		for (AdzConfig config : getInstance().adzConfigs.values()) {
			if (adzType == config.adzType) {
				return config;
			}
		}
		return null;
	}
	/**
	 * Matches by substring of the stored adzCode. A request for "na" would match an entry whose
	 * code is "native_1", and the first hit in iteration order wins.
	 */
	public AdzConfig getNativeConfig(int adzType,String adzCode) {
		for (AdzConfig config : getInstance().adzConfigs.values()) {
			if (adzType == config.adzType && config.adzCode.contains(adzCode)) {
				return config;
			}
		}
		return null;
	}

	/**
	 * playinters picks the kind of interstitial: initInterstitial asks for 0 for the regular one
	 * and 3 for the game-play one. Entries that are not AdzConfig4 are skipped.
	 */
	public AdzConfig4 getIntersConfig(int adzType,int playinters) {
		for (AdzConfig config : getInstance().adzConfigs.values()) {
			if (config instanceof AdzConfig4) {
				AdzConfig4 intersAdzConfig = (AdzConfig4) config;
				if (adzType == config.adzType && intersAdzConfig.playinters == playinters) {
					return intersAdzConfig;
				}
			}
		}
		return null;
	}

	/**
	 * hotsplash 0 is the cold splash used by showSplash, and 1 is the hot splash used by
	 * hasHotSplash and showHotSplash.
	 */
	public SplashAdzConfig getSplashConfig(int adzType, int hotsplash) {
		for (AdzConfig config : getInstance().adzConfigs.values()) {
			if (config instanceof SplashAdzConfig) {
				SplashAdzConfig splashAdzConfig = (SplashAdzConfig) config;
				if (adzType == config.adzType && splashAdzConfig.hotsplash == hotsplash) {
					return splashAdzConfig;
				}
			}
		}
		return null;
	}


	/**
	 * videotype 0 is rewarded video (initVideo) and 1 is insert video (initInsertVideo).
	 */
	public AdzConfig3 getVideoConfig(int adzType, int videotype) {
		for (AdzConfig config : getInstance().adzConfigs.values()) {
			if (config instanceof AdzConfig3) {
				AdzConfig3 videoConfig = (AdzConfig3) config;
				if (adzType == config.adzType && videoConfig.videotype == videotype) {
					return videoConfig;
				}
			}
		}
		return null;
	}


	public void startRquestAds(Context context) {
		for (AdsProvider manager : mManagerMap.values()) {
			manager.startRquestAds(context);
		}
	}

	public void initInGameFirstSceneLoadEnd(Context context) {
		// The flag is set before the providers are notified, so a provider that reads it during
		// the callback already sees true.
		isGameFirstSceneLoad = true;
		for (AdsProvider manager : mManagerMap.values()) {
			manager.initInGameFirstSceneLoadEnd(context);
		}
	}

	public void initBanner(Context context, AdCallbackListener listener) {
		AdzBannerConfig adzConfig = (AdzBannerConfig) getConfig(AdTypes.ADS_TYPE_BANNER);
		AdDebugHelper.LogDByDebug("initBanner adzConfig : "+adzConfig);
		if (adzConfig != null) {
			bannerManager = getAdsManager(adzConfig.adzUnionType);
			AdDebugHelper.LogDByDebug(" bannerManger ： "+bannerManager);
			if (bannerManager != null) {
				bannerManager.initBanner(adzConfig, context, listener);
			}
		}else {
			AdDebugHelper.LogDByDebug("服务器没有配置banner");
		}
	}

	/**
	 * 获取banner高度
	 *
	 * @return 高度
	 */
	public int getBannerHeight() {
		// Before a banner provider is picked, this falls back to 50 dp converted to pixels against
		// the main activity.
		if (null != bannerManager)
			return bannerManager.getBannerHeight();

		return CommonUtil.dip2px(UserAppHelper.getInstance().getMainAct(), 50);
	}

	public void setBannerDstY(int dstY) {
		AdDebugHelper.LogDByDebug("setBannerDstY "+dstY);
		// Negative values are stored as 0, but the provider below receives the raw dstY. This also
		// re-picks bannerManager from config, so a provider can be chosen here even if initBanner
		// was never called.
		if (dstY > 0) {
			mBannerDstY = dstY;
		} else {
			mBannerDstY = 0;
		}

		AdzBannerConfig adzConfig = (AdzBannerConfig) getConfig(AdTypes.ADS_TYPE_BANNER);
		AdDebugHelper.LogDByDebug("setBannerDstY adzConfig : "+adzConfig);
		if (adzConfig != null) {
			bannerManager = getAdsManager(adzConfig.adzUnionType);
			AdDebugHelper.LogDByDebug(" bannerManger ： "+bannerManager);
			if (bannerManager != null) {
				bannerManager.setBannerDstY(dstY);
			}
		}else {
			AdDebugHelper.LogDByDebug("服务器没有配置banner");
		}
	}

	/**
	 * 显示banner
	 * 
	 * @param adPos
	 *            位置
	 */
	public void showBanner(int adPos) {
		AdDebugHelper.LogDByDebug("showBanner adPos : "+adPos);
		// Does nothing until initBanner or setBannerDstY has picked a provider.
		if (bannerManager != null) {
			bannerManager.showBanner(adPos);
		}
	}

	/**
	 * 显示banner
	 * 
	 * @param adPos
	 *            位置
	 * @param isHighMemorySDK
	 *            是否是高内存sdk
	 */
	public void showBanner(int adPos, boolean isHighMemorySDK) {
		AdDebugHelper.LogDByDebug("showBanner adPos : "+adPos+" isHighMemorySDK : "+isHighMemorySDK);
		if (bannerManager != null) {
			bannerManager.showBanner(adPos, isHighMemorySDK);
		}
	}
	
	public void showBanner(int adPos, boolean isHighMemorySDK, int mBannerTopY) {
		AdDebugHelper.LogDByDebug("showBanner adPos : "+adPos+" isHighMemorySDK : "+isHighMemorySDK+" mBannerTopY: "+mBannerTopY);
		if (bannerManager != null) {
			bannerManager.showBanner(adPos, isHighMemorySDK, mBannerTopY);
		}
	}

	/**
	 * 隐藏banner
	 */
	public void hiddenBanner() {
		if (bannerManager != null) {
			bannerManager.hiddenBanner();
		}
	}

	// ////////////////////////////////////////Interstitial////////////////////////////////////////////

	public void initInterstitial(Context context, final AdStateListener listener) {
		//服务器广告
        AdzConfig4 intersAdzConfig = getIntersConfig(AdTypes.ADS_TYPE_INTERS,0);
        AdDebugHelper.LogDByDebug("initInterstitial adzConfig : "+intersAdzConfig);
        // If there is no config or the limiter refuses, interstitialManager is left unchanged. A
        // provider picked by an earlier call therefore stays in use.
        if (intersAdzConfig != null && AdNumLimiter.getInstance().canBaseConfigReqMaxNum(intersAdzConfig)) {
            interstitialManager = getAdsManager(intersAdzConfig.adzUnionType);
            if (interstitialManager != null) {
                AdDebugHelper.LogDByDebug( "服务器配置了 inters");
                interstitialManager.initInterstitial(intersAdzConfig, context, listener);
            }
        }
		// 游戏插屏
		AdzConfig4 gameInterAdzConfig = getIntersConfig(AdTypes.ADS_TYPE_INTERS,3);
		AdDebugHelper.LogDByDebug("initInterstitial gameInterAdzConfig : "+gameInterAdzConfig);
		// The game-play interstitial shares the caller's listener with the regular interstitial.
		if (gameInterAdzConfig != null && AdNumLimiter.getInstance().canBaseConfigReqMaxNum(gameInterAdzConfig)) {
			gamePlayIntersManger = getAdsManager(gameInterAdzConfig.adzUnionType);
			if (gamePlayIntersManger != null) {
				AdDebugHelper.LogDByDebug( "服务器配置了 游戏插屏");
				gamePlayIntersManger.initGamePlayInterstitial(gameInterAdzConfig, context, listener);
			}
		}
	}

	/**
	 * Also called after every config change. It only triggers loads on providers that the init
	 * methods already picked.
	 */
	public void loadInterstitial() {
		//服务器广告
		if (interstitialManager!=null) {
			interstitialManager.loadInterstitial();
		}

		//游戏内广告
		if (gamePlayIntersManger!=null) {
			gamePlayIntersManger.loadGamePlayInterstitial();
        }
	}

	/**
	 * 移除热启动广告
	 */
	public void removeHotSplash(Context context) {
		AdDebugHelper.LogDByDebug("removeHotSplash  ");
		// Removes the container's children, detaches it from its parent and forgets it. The decor
		// view is then trimmed even when no container existed.
		if (hotSplashRootView!=null){
			hotSplashRootView.removeAllViews();
			ViewGroup viewGroup = (ViewGroup) hotSplashRootView.getParent();
			if (viewGroup != null) {
				viewGroup.removeView(hotSplashRootView);
			}
			hotSplashRootView = null;
		}
		onDestroySplash(context);
	}
	//移除decorView上除第一个以外的子视图（热启动开屏广告）
	public void onDestroySplash(Context context) {
		try {
			// Keeps child 0 of the decor view and removes every later child. For example, a decor
			// view with 3 children loses 2 of them, starting at index 1. A context that is not an
			// Activity throws a ClassCastException, which is caught and logged here.
			ViewGroup decorView = (ViewGroup) ((Activity)context).getWindow().getDecorView();
			if (decorView != null && decorView.getChildCount() > 1) {
				AdDebugHelper.LogDByDebug("onDestroySplash  " );
				decorView.removeViews(1, decorView.getChildCount() - 1);
			}
		} catch (Exception e) {
			AdDebugHelper.LogDByDebug("onDestroySplash e.getMessage() : "+e.getMessage());
			e.printStackTrace();
		}
	}

	private void addHosSplashContainer(Context context){
		// The container is reused across hot splashes. A new touch listener that returns true is
		// set each time, so it consumes every touch and views beneath it get none while it is
		// shown.
		if (hotSplashRootView==null){
			hotSplashRootView= new RelativeLayout(context);
		}
		hotSplashRootView.setOnTouchListener(new View.OnTouchListener() {
			/**
			 * 拦截所有触摸事件
			 */
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);//创建一个RelativeLayout的布局参数
		// A view that already has a parent cannot be added again, so it is detached first. The
		// context must be an Activity for the cast on the next line.
		ViewGroup viewGroup = (ViewGroup) hotSplashRootView.getParent();
		if (viewGroup != null) {
			viewGroup.removeView(hotSplashRootView);
		}
		((Activity) context).addContentView(hotSplashRootView, params);
	}

	public boolean hasHotSplash(){
		// True whenever a hotsplash=1 splash config exists, even if no provider is registered for
		// its adzUnionType.
		SplashAdzConfig splashAdzConfig = getSplashConfig(AdTypes.ADS_TYPE_SPLASH,1);
		AdDebugHelper.LogDByDebug("hasHotSplash splashConfig : "+splashAdzConfig);
		if (splashAdzConfig != null) {
			return true;
		}
		return false;
	}

	public void showHotSplash(final Context context, final AdEventListener listener){
		AdDebugHelper.LogDByDebug("showHotSplash ");
		SplashAdzConfig splashAdzConfig = getSplashConfig(AdTypes.ADS_TYPE_SPLASH,1);
		AdDebugHelper.LogDByDebug("showHotSplash splashConfig : "+splashAdzConfig);
		if (splashAdzConfig != null) {
			// Overwrites splashManager, so a later removeSplash acts on the hot splash provider.
			// The container is only added when a provider exists to fill it.
			splashManager = getAdsManager(splashAdzConfig.adzUnionType);
			if (splashManager != null) {
				addHosSplashContainer(context);
				splashManager.showSplash(hotSplashRootView,splashAdzConfig, context, listener);
			}
		}
	}

	/**
	 * 展示插屏
	 *
	 * @param location
	 *            位置
	 */
	public void showInterstitial(String location) {
		AdDebugHelper.LogDByDebug("showInterstitial location ： "+location);
		if (interstitialManager != null) {
			interstitialManager.showInterstitial(location);
		}
	}

    /**
     * 展示游戏内插屏
     */
    public void showGamePlayInterstitial(String location) {
        if (gamePlayIntersManger != null) {
            gamePlayIntersManger.showGamePlayInterstitial(location);
        }
    }

	/**
	 * 插屏是否准备好
	 *
	 * @return 是否
	 */
	public boolean isInterstitialReady(String location, String intersReqType) {
		AdDebugHelper.LogDByDebug("isInterstitialReady location ： "+location+" type :"+intersReqType);
        // The value "1" selects the game-play provider. Any other value, including null (equals
        // returns false for it), falls through to the regular provider.
        if (GAME_TIME_INTERS_TYPE.equals(intersReqType)) {
//游戏插屏
            if (gamePlayIntersManger != null) {
                return gamePlayIntersManger.isGamePlayInterstitialReady(location);
            } else {
                return false;
            }
        }
        //普通插屏
		if (interstitialManager != null) {
			return interstitialManager.isInterstitialReady(location);
		} else {
			return false;
		}
	}

	/// ////////////////////////////////////////Splash////////////////////////////////////////////

	public void showSplash(ViewGroup adzContainer, Context context, AdEventListener listener) {
		showSplashDelay(adzContainer, context, listener);

	}

	private void showSplashDelay(ViewGroup adzContainer, Context context, AdEventListener listener) {
		// Unlike the other formats, a missing config is reported to the listener. A config whose
		// provider is not registered produces no callback at all.
		SplashAdzConfig adzConfig = getSplashConfig(AdTypes.ADS_TYPE_SPLASH,0);
		AdDebugHelper.LogDByDebug("showSplashDelay adzConfig : "+adzConfig);
		if (adzConfig != null) {
			splashManager = getAdsManager(adzConfig.adzUnionType);
			if (splashManager != null) {
				splashManager.showSplash(adzContainer, adzConfig, context, listener);
			}
		} else {
			AdDebugHelper.LogDByDebug("服务器没有配置 splash");
			if(listener != null){
				listener.onReceiveAdFailed("服务器没有配置 splash");
			}
		}
	}

	/**
	 * 移除开屏广告
	 */
	public void removeSplash(Context context) {

		// Always continues into removeHotSplash too, so the decor view trimming runs on every call
		// and the context should be an Activity.
		if (splashManager != null) {
			splashManager.removeSplash(context);
		}

		removeHotSplash(context);
	}

	/// ////////////////////////////////////////Video////////////////////////////////////////////

	public void initVideo(Context context, VideoEventListener listener) {
		AdzConfig3 videoAdzConfig = getVideoConfig(AdTypes.ADS_TYPE_VIDEO,0);
		AdDebugHelper.LogDByDebug("initVideo adzConfig : "+videoAdzConfig);
		// The else branch logs "not configured" even when the config exists and only the limiter
		// refused. In that case videoManager keeps any provider set by an earlier call.
		if (videoAdzConfig != null && AdNumLimiter.getInstance().canBaseConfigReqMaxNum(videoAdzConfig)) {
			videoManager = getAdsManager(videoAdzConfig.adzUnionType);
			AdDebugHelper.LogDByDebug("videoManger ： "+videoManager);
			if (videoManager != null) {
				videoManager.initVideo(videoAdzConfig, context, listener);
			}
		}else {
			AdDebugHelper.LogDByDebug("服务器没有配置 video");
		}

	}

	public void loadVideo() {
        // Also triggered by config changes through the network listener.
        if (videoManager!=null){
            videoManager.loadVideo();
        }
	}

	public void showVideo() {
		if (videoManager != null) {
			videoManager.showVideo();
		}
	}

	public void showVideo(String location) {
		if (videoManager != null) {
			videoManager.showVideo(location);
		}
	}

	/**
	 * 视频是否准备好
	 * 
	 * @return 是否
	 */
	public boolean isVideoReady() {
		if (videoManager != null) {
			return videoManager.isVideoReady();
		}
		return false;
	}

	public void setVideoRequest() {
		// The report calls are passed straight to the provider. The no-argument and location
		// overloads reach separate provider methods.
		if (videoManager != null) {
			videoManager.reportVideoRequest();
		}
	}

	public void setVideoBack() {
		if (videoManager != null) {
			videoManager.reportVideoBack();
		}
	}

	public void setVideoClick() {

		if (videoManager != null) {
			videoManager.reportVideoClick();
		}
	}
	
	public void setVideoRequest(String location) {
		if (videoManager != null) {
			videoManager.reportVideoRequest(location);
		}
	}

	public void setVideoBack(String location) {
		if (videoManager != null) {
			videoManager.reportVideoBack(location);
		}
	}

	public void setVideoClick(String location) {

		if (videoManager != null) {
			videoManager.reportVideoClick(location);
		}
	}

	/// ////////////////////////////////////////Insert Video////////////////////////////////////////////

	public void initInsertVideo(Context context, VideoEventListener listener) {
		// Same flow as initVideo, but with the videotype 1 entry and a separate provider field.
		AdzConfig3 videoAdzConfig = getVideoConfig(AdTypes.ADS_TYPE_VIDEO,1);
		AdDebugHelper.LogDByDebug("initInsertVideo adzConfig : "+videoAdzConfig);
		if (videoAdzConfig != null && AdNumLimiter.getInstance().canBaseConfigReqMaxNum(videoAdzConfig)) {
			insertVideoManager = getAdsManager(videoAdzConfig.adzUnionType);
			AdDebugHelper.LogDByDebug("insertVideoManger ： "+insertVideoManager);
			if (insertVideoManager != null) {
				insertVideoManager.initInsertVideo(videoAdzConfig, context, listener);
			}
		}else {
			AdDebugHelper.LogDByDebug("服务器没有配置 insertVideo");
		}

	}

	public void loadInsertVideo() {
		// Does nothing until initInsertVideo has picked a provider.
		if (insertVideoManager != null) {
			insertVideoManager.loadInsertVideo();
		}
	}

	public void showInsertVideo() {
		if (insertVideoManager != null) {
			insertVideoManager.showInsertVideo();
		}
	}

	public void showInsertVideo(String location) {
		if (insertVideoManager != null) {
			insertVideoManager.showInsertVideo(location);
		}
	}

	public boolean isInsertVideoReady() {
		if (insertVideoManager != null) {
			return insertVideoManager.isInsertVideoReady();
		}
		return false;
	}

	public void setInsertVideoRequest() {
		// Report calls reach the insert video provider only. Like the rewarded video reports, the
		// overloads map to separate provider methods.
		if (insertVideoManager != null) {
			insertVideoManager.reportInsertVideoRequest();
		}
	}

	public void setInsertVideoBack() {
		if (insertVideoManager != null) {
			insertVideoManager.reportInsertVideoBack();
		}
	}

	public void setInsertVideoClick() {
		if (insertVideoManager != null) {
			insertVideoManager.reportInsertVideoClick();
		}
	}
	
	public void setInsertVideoRequest(String location) {
		if (insertVideoManager != null) {
			insertVideoManager.reportInsertVideoRequest(location);
		}
	}

	public void setInsertVideoBack(String location) {
		if (insertVideoManager != null) {
			insertVideoManager.reportInsertVideoBack(location);
		}
	}

	public void setInsertVideoClick(String location) {
		if (insertVideoManager != null) {
			insertVideoManager.reportInsertVideoClick(location);
		}
	}
	
	///////////////////////////////////NATIVE///////////////////
	public void requestNativeAds(String adzCode, int adSize, Context context, NativeAdLoadListener listener){
		// The native config is found by substring of adzCode. The resolved provider is not stored,
		// so each request picks its provider again. A missing config or a limiter refusal calls
		// the listener's failure method, so the listener must be non-null on that path. An
		// unregistered provider gets no callback.
		AdzNativeConfig nativeAdzConfig = (AdzNativeConfig)getNativeConfig(AdTypes.ADS_TYPE_NATIVE,adzCode);
		AdDebugHelper.LogDByDebug("requestNativeAds adzConfig : "+nativeAdzConfig);
		if (nativeAdzConfig != null && AdNumLimiter.getInstance().canBaseConfigReqMaxNum(nativeAdzConfig)) {
			AdsProvider nativeManager = getAdsManager(nativeAdzConfig.adzUnionType);
			if(nativeManager != null){
				nativeManager.requestNativeAds(nativeAdzConfig, adSize, context, listener);
			}
		}else {
			listener.onReceiveNativeAdFailed("服务器没有配置 : "+adzCode);
			AdDebugHelper.LogDByDebug("服务器没有配置 : "+adzCode);
		}

	}
	
	//////////////////////////other/////////////////////////

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every registered provider sees every result, whatever the request code.
		for (AdsProvider manager : mManagerMap.values()) {
			manager.onActivityResult(requestCode, resultCode, data);
		}
	}
	///////////////////////////////////其他控制判断/////////////////////////////
	public boolean canShowSplash(String location){
		// These checks go straight to AdsShowControl and do not need any provider or config, so
		// they work before any init call.
		return AdsShowControl.getInstance().canShowSplash(location);
	}

	public boolean canShowBanner() {
		return AdsShowControl.getInstance().canShowBanner();
	}

	public boolean canShowIntertitial(Context context, String location, String intersReqType){
		return AdsShowControl.getInstance().canShowIntertitial(context, location,intersReqType);
	}

	public boolean canShowNative(Context context){
		return AdsShowControl.getInstance().canShowNative(context);
	}

	public void setIntersClose(String location, String intersReqType){
		// Close events are passed to AdsShowControl, which the matching can-show checks consult.
		// Nothing is stored in this class.
		AdsShowControl.getInstance().setIntersClose(location,intersReqType);
	}

	public void setVideoClose(){
		AdsShowControl.getInstance().setVideoClose();
	}

	public void setNativeClose(){
		AdsShowControl.getInstance().setNativeClose();
	}

	//激励
	public boolean canShowVideo(Context context){
		// Checks permission only. Whether a rewarded video is loaded is answered separately by
		// isVideoReady.
		return AdsShowControl.getInstance().canShowVideo(context);
	}

	public void setInsertVideoClose(){
		AdsShowControl.getInstance().setInsertVideoClose();
	}

	//插激
	public boolean canShowInsertVideo(Context context){
		// The permission check for insert video. Its readiness comes from isInsertVideoReady.
		return AdsShowControl.getInstance().canShowInsertVideo(context);
	}
}
