/*
 * Acts as the single ad facade for the app, holding one controller per ad format: banner, up to
 * four interstitial slots, splash, rewarded video, insert video and native ads. Most public calls
 * forward to the matching controller once an init method has created it, and only log when it
 * hasn't. The banner path needs initBanner first: it lays a full-screen overlay over the activity,
 * and every showBanner variant then places the banner view into it. Lifecycle calls (resume,
 * pause, back, orientation change, activity result) reach whichever controllers are non-null.
 * reSetConfig pulls fresh configs from AdsMediator, passes them on, then calls super.
 */
package com.jh.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ads.Msg.AdDebugHelper;
import com.ads.adapters.DauAdsAppManager;
import com.ads.mediation.AdsMediator;
import com.jh.adsplash.BannerAd;
import com.jh.adsplash.DauInterstitialController;
import com.jh.adsplash.NativeAdController;
import com.jh.adsplash.SplashAd;
import com.jh.adsplash.VideoAd;
import com.jh.configmanager.AdTypes;
import com.jh.listener.AdCallbackListener;
import com.jh.listener.AdEventListener;
import com.jh.listener.AdStateListener;
import com.jh.listener.NativeAdLoadListener;
import com.jh.listener.VideoEventListener;
import com.jh.config.AdzBannerConfig;
import com.jh.config.AdzConfig;
import com.jh.config.AdzConfig3;
import com.jh.config.AdzConfig4;
import com.jh.config.AdzNativeConfig;
import com.jh.config.SplashAdzConfig;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.utils.ScreenConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class AdsManager2 extends AdsProvider {
	/**
	 * Default interstitial slot, created only by initInterstitial when the config's playinters is
	 * 0.
	 */
	DauInterstitialController interstitialAd;
	DauInterstitialController midInterstitial;
	DauInterstitialController interstitialAd2;
	/**
	 * Game-play interstitial slot, created only by initGamePlayInterstitial when playinters is 3.
	 */
	DauInterstitialController gamePlayInterstitial;
	
	SplashAd splashAd;
	BannerAd bannerAd;
    NativeAdController nativeAd;
	/**
	 * Created by initVideo; reSetConfig refreshes it with video config index 0, while
	 * insertVideoAd gets index 1.
	 */
	VideoAd videoAd;
	VideoAd insertVideoAd;
	
	/**
	 * Every controller made by requestNativeAds is appended here; setNativeAdsResume trims the
	 * list to the newest three on each resume, while nativeAd holds only the latest one.
	 */
	ArrayList<NativeAdController> nativeAds = new ArrayList<NativeAdController>();

	/**
	 * Full-screen overlay that hosts the banner view; created and attached to the activity in
	 * initBanner.
	 */
	private ViewGroup mBannerCantiner;
	/**
	 * Top margin for a top-aligned banner; stays 0 unless status bar offsetting is on and the
	 * device is in portrait when initBanner runs.
	 */
	private int mStatusBarHeight;
	
    /**
     * Threshold for mBannerTopY in the three-argument showBanner: only values above 10000 produce
     * a bottom margin, equal to the excess over 10000.
     */
    private final int bannerTopYLimit = 10 * 1000;

    static AdsManager2 instance;
	/**
	 * Lazily creates the shared instance; the second null check inside the lock stops two threads
	 * that both saw null from each building one. Being static, it hides AdsProvider.getInstance,
	 * which returns null.
	 */
	public static AdsProvider getInstance() {
		if(instance == null){
			synchronized (AdsManager2.class) {
				if (instance == null) {
					instance = new AdsManager2();
				}
			}
		}
		return instance;
	}
	
	@Override
	public void initBanner(AdzBannerConfig cfg, Context ct, AdCallbackListener listener) {
		AdDebugHelper.LogE("initBanner");
		DauAdsAppManager.getInstance().resume(ct);
	    // ct must be an Activity, since the overlay is attached through a cast to Activity and
	    // addContentView; any other context throws ClassCastException.
	    mBannerCantiner = new RelativeLayout(ct);
	    RelativeLayout.LayoutParams mAdParam = new RelativeLayout.LayoutParams(
	    		RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
	    ((Activity) ct).addContentView(mBannerCantiner, mAdParam);

	    bannerAd = new BannerAd(cfg, ct, listener);
	    
	    // The status bar height is read once here, so later orientation changes do not update the
	    // top margin.
	    Configuration mConfiguration = ct.getResources().getConfiguration();
		ScreenConfig gongeConfig = ScreenConfig.getInstance(ct);
		if (gongeConfig.offsetByStatusBar && mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
			mStatusBarHeight = BaseActivityHelper.getStatusBarHeight(ct);
		}
	}
	
	@Override
	public void showBanner(int pos) {
		AdDebugHelper.LogE("showBanner adPos : " + pos);
		if (bannerAd == null) {
			AdDebugHelper.LogE("No init Banner");
			return;
		}

		// The banner view is detached from its current parent before being re-added, because
		// addView throws IllegalStateException for a view that already has a parent.
		if (mBannerCantiner.getChildCount() > 0 && bannerAd.getAdView() != null && bannerAd.getAdView().getParent() != null) {
			((ViewGroup)bannerAd.getAdView().getParent()).removeView(bannerAd.getAdView());
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT,
        		ViewGroup.LayoutParams.WRAP_CONTENT);
        int rule = RelativeLayout.ALIGN_PARENT_BOTTOM;
		if (pos == 2){ // 2: top, otherwise bottom
			rule = RelativeLayout.ALIGN_PARENT_TOP;
			// A top banner is pushed down by the status bar height recorded in initBanner.
			params.setMargins(0, mStatusBarHeight, 0, 0);
		}
		params.addRule(rule, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_IN_PARENT,
                RelativeLayout.TRUE);
		bannerAd.show();
		
		if (mBannerCantiner != null) {
			mBannerCantiner.addView(bannerAd.getAdView(), params);
		}
	}

	@Override
	public void showBanner(int pos, boolean isHighMemorySDK) {
		AdDebugHelper.LogE("showBanner adPos : " + pos);
		if (bannerAd == null) {
			AdDebugHelper.LogE("No init Banner");
			return;
		}

		if (mBannerCantiner.getChildCount() > 0 && bannerAd.getAdView() != null && bannerAd.getAdView().getParent() != null) {
			((ViewGroup)bannerAd.getAdView().getParent()).removeView(bannerAd.getAdView());
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int rule = RelativeLayout.ALIGN_PARENT_BOTTOM;
		if (pos == 2){ // 2: top, otherwise bottom
			rule = RelativeLayout.ALIGN_PARENT_TOP;
			params.setMargins(0, mStatusBarHeight, 0, 0);
		}
		params.addRule(rule, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_IN_PARENT,
				RelativeLayout.TRUE);
		bannerAd.show(isHighMemorySDK);
		
		if (mBannerCantiner != null) {
			mBannerCantiner.addView(bannerAd.getAdView(), params);
		}
	}

	@Override
	public void showBanner(int pos, boolean isHighMemorySDK, int mBannerTopY) {
		AdDebugHelper.LogE("showBanner adPos : " + pos + " isHighMemorySDK:" + isHighMemorySDK + " mBannerTopY:" + mBannerTopY);
		// Worked example: mBannerTopY 10120 gives dstY 120, used as a bottom margin when pos is 1;
		// any value of 10000 or less leaves dstY at 0.
		int dstY = 0;
		if(mBannerTopY > bannerTopYLimit){
			dstY = mBannerTopY - bannerTopYLimit;
			AdDebugHelper.LogE("使用 mBannerTopY ");
		}else{
			AdDebugHelper.LogE("不使用 mBannerTopY ");
		}
		if (bannerAd == null) {
			AdDebugHelper.LogE("No init Banner");
			return;
		}

		if (mBannerCantiner.getChildCount() > 0 && bannerAd.getAdView() != null && bannerAd.getAdView().getParent() != null) {
			((ViewGroup)bannerAd.getAdView().getParent()).removeView(bannerAd.getAdView());
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        		ViewGroup.LayoutParams.MATCH_PARENT,
        		ViewGroup.LayoutParams.WRAP_CONTENT);

		int rule = RelativeLayout.ALIGN_PARENT_BOTTOM;
		
		// Unlike the other overloads, a pos other than 1 or 2 still aligns the banner to the
		// bottom but with no margin at all.
		if (pos == 1){ // 1: bottom, 2: top
			params.setMargins(0, 0, 0, dstY);
		}else if (pos == 2){
			rule = RelativeLayout.ALIGN_PARENT_TOP;
			params.setMargins(0, mStatusBarHeight, 0, 0);
		}
		params.addRule(rule, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_IN_PARENT,
                RelativeLayout.TRUE);
		bannerAd.show(isHighMemorySDK);
		
		if (mBannerCantiner != null) {
			mBannerCantiner.addView(bannerAd.getAdView(), params);
		}

	}
	
	@Override
	public void hiddenBanner() {
		// Closes the banner but keeps bannerAd, so a later showBanner can still re-add its view.
		if(bannerAd != null){
			bannerAd.close();
		}
	}

	@Override
	public void initInterstitial(final AdzConfig4 cfg, Context ct, AdStateListener listener) {
		// Any playinters other than 0 leaves interstitialAd null, so loadInterstitial and
		// showInterstitial then only log.
		if (cfg.playinters == 0) { // adPos 0 default. 3 gameplay
			interstitialAd = new DauInterstitialController(cfg, ct, listener);
			interstitialAd.load(); // first init
		}
	}
	
	@Override
	public void initGamePlayInterstitial(AdzConfig4 cfg, Context ct, AdStateListener listener) {
		// Any playinters other than 3 leaves gamePlayInterstitial null, so the game-play load,
		// show and ready calls do nothing useful.
		if (cfg.playinters == 3) { // adPos 0 default. 3 gameplay
			gamePlayInterstitial = new DauInterstitialController(cfg, ct, listener);
			gamePlayInterstitial.load(); // first init
		}
	}
	
	@Override
	public void loadInterstitial() {
		// A load before init is not queued; it only logs.
		if(interstitialAd != null){
			interstitialAd.load();
		}else{
			AdDebugHelper.LogE("No init Interstitial");
		}
	}
	
	@Override
	public void loadGamePlayInterstitial() {
		if(gamePlayInterstitial != null){
			gamePlayInterstitial.load();
		}else{
			AdDebugHelper.LogE("No init Interstitial5");
		}
	}
	
	@Override
	public void showInterstitial(String tag) {
		if (interstitialAd != null) {
			AdDebugHelper.LogE("showInterstitial ");
			interstitialAd.show();
		}else {
			AdDebugHelper.LogE("No init Interstitial");
		}
	}
	
	@Override
	public void showGamePlayInterstitial(String tag) {
		if (gamePlayInterstitial != null) {
			AdDebugHelper.LogE("showInterstitial 5 ");
			gamePlayInterstitial.show();
		}else {
			AdDebugHelper.LogE("No init GamePlay Interstitial");
		}
	}
	
	@Override
    public boolean isInterstitialReady(String tag) {
        // Returns false both when the slot was never created and when it has not loaded, so
        // callers cannot tell the two apart.
        if (interstitialAd != null) {
           return interstitialAd.isLoaded();
        }
        return false;
    }
	
	@Override
    public boolean isGamePlayInterstitialReady(String tag) {
        if (gamePlayInterstitial != null) {
           return gamePlayInterstitial.isLoaded();
        }
        return false;
    }

	@Override
	public void showSplash( ViewGroup adGroup, SplashAdzConfig cfg, Context ct, AdEventListener listener) {
		// Each call builds a new SplashAd and replaces the reference; removeSplash, StarActResume
		// and StarActPause act only on the latest one.
		splashAd = new SplashAd(adGroup, cfg, ct, listener);
		splashAd.show();
	}

	@Override
	public void removeSplash(Context ct) {
		if (splashAd != null) {
			splashAd.remove();
		}
	}
	
	@Override
	public void initVideo(AdzConfig3 cfg, Context ct, VideoEventListener listener) {
		// The first load starts at once; calling initVideo again replaces the controller and
		// starts a new load.
		videoAd = new VideoAd(cfg, ct, listener);
        videoAd.load(); // first init
	}
	
	@Override
	public void loadVideo() {
		if(videoAd != null){
			videoAd.load();
		}else{
			AdDebugHelper.LogE("No init Video");
		}
	}
	
	@Override
	public void showVideo() {
		if(videoAd != null){
			videoAd.show();
		}else{
			AdDebugHelper.LogE("No init Video");
		}
	}
	
	@Override
	public boolean isVideoReady() {
		if(videoAd != null){
			return videoAd.isLoaded();
		}else{
			return false;
		}
	}
	
	@Override
	public void reportVideoRequest() {
		if(videoAd != null){
			videoAd.reportVideoRequest();
		}else{
			AdDebugHelper.LogE("No init Video");
		}
	}
	
	@Override
	public void reportVideoBack() {
		if(videoAd != null){
			videoAd.reportVideoBack();
		}else{
			AdDebugHelper.LogE("No init Video");
		}
	}
	
	@Override
	public void reportVideoClick() {
		if(videoAd != null){
			videoAd.reportVideoClick();
		}else{
			AdDebugHelper.LogE("No init Video");
		}
	}
	
	@Override
	public void initInsertVideo(AdzConfig3 cfg, Context ct, VideoEventListener listener) {
		// A second VideoAd with its own config, driven by the insert-video methods below
		// independently of videoAd.
		insertVideoAd = new VideoAd(cfg, ct, listener);
		insertVideoAd.load(); // first init
	}

	@Override
	public void loadInsertVideo() {
		if(insertVideoAd != null){
			insertVideoAd.load();
		}else{
			AdDebugHelper.LogE("No init Insert Video");
		}
	}

	@Override
	public void showInsertVideo() {
		if(insertVideoAd != null){
			insertVideoAd.show();
		}else{
			AdDebugHelper.LogE("No init Insert Video");
		}
	}

	@Override
	public boolean isInsertVideoReady() {
		if(insertVideoAd != null){
			return insertVideoAd.isLoaded();
		}else{
			return false;
		}
	}

	@Override
	public void reportInsertVideoRequest() {
		if(insertVideoAd != null){
			insertVideoAd.reportVideoRequest();
		}else{
			AdDebugHelper.LogE("No init Insert Video");
		}
	}

	@Override
	public void reportInsertVideoBack() {
		if(insertVideoAd != null){
			insertVideoAd.reportVideoBack();
		}else{
			AdDebugHelper.LogE("No init Insert Video");
		}
	}

	@Override
	public void reportInsertVideoClick() {
		if(insertVideoAd != null){
			insertVideoAd.reportVideoClick();
		}else{
			AdDebugHelper.LogE("No init Insert Video");
		}
	}
	
	@Override
	public void requestNativeAds(AdzNativeConfig cfg, final int count, Context ct, NativeAdLoadListener listener) {
        // Each request builds a fresh controller for count ads; nativeAd then points to the
        // newest, which is the one pause and reSetConfig act on.
        nativeAd = new NativeAdController(cfg, ct, listener);
        nativeAd.requestAds(count);
        nativeAds.add(nativeAd);
	}
	
	@Override
	public void resume(Context ct) {
		if(bannerAd != null){
			bannerAd.resume();
		}
		if(interstitialAd != null){
			interstitialAd.resume();
		}
		if(midInterstitial != null){
			midInterstitial.resume();
		}
		if(interstitialAd2 != null){
			interstitialAd2.resume();
		}
		if(gamePlayInterstitial != null){
			gamePlayInterstitial.resume();
		}
		if(videoAd != null){
			videoAd.resume();
		}
		setNativeAdsResume();
	}
	
	// Keeps only the last three native ad controllers and resumes them
	private void setNativeAdsResume(){
		// Worked example: with 5 entries, size - 3 is 2, so indexes 0 and 1 are dropped and the
		// last three resumed; with 3 or fewer nothing is dropped.
		int size = nativeAds.size();
		Iterator<NativeAdController> iterator = nativeAds.iterator();
		int i = 0;
		while(iterator.hasNext()){
			NativeAdController nativeAd = iterator.next();
			if ( (i < (size - 3)) ){
				// Removal goes through the iterator, because removing from the list directly
				// during iteration would throw ConcurrentModificationException.
				iterator.remove();
				i++;
			}else{
				if(nativeAd != null){
					nativeAd.resume();
				}
				i++;
			}
		}
	}

	@Override
	public void pause(Context ct) {
		if(bannerAd != null){
			bannerAd.pause();
		}
		if(interstitialAd != null){
			interstitialAd.pause();
		}
		if(midInterstitial != null){
			midInterstitial.pause();
		}
		if(interstitialAd2 != null){
			interstitialAd2.pause();
		}
		if(gamePlayInterstitial != null){
			gamePlayInterstitial.pause();
		}
		if(videoAd != null){
			videoAd.pause();
		}
		if(nativeAd != null){
			nativeAd.pause();
		}
	}
	
    @Override
    public void stop(Context act) {
        if (bannerAd != null) {
        	bannerAd.close();
        }
    }
	
	@Override
	public boolean onBackPressed() {
		if(bannerAd != null){
			bannerAd.onBackPressed();
		}
		if(interstitialAd != null){
			interstitialAd.onBackPressed();
		}
		if(midInterstitial != null){
			midInterstitial.onBackPressed();
		}
		if(interstitialAd2 != null){
			interstitialAd2.onBackPressed();
		}
		if(gamePlayInterstitial != null){
			gamePlayInterstitial.onBackPressed();
		}
		if(videoAd != null){
			videoAd.onBackPressed();
		}
		return false;
	}
	
	@Override
	public void StarActResume() {
		if(splashAd != null){
			splashAd.resume();
		}
	}
	
	@Override
	public void StarActPause() {
		if(splashAd != null){
			splashAd.pause();
		}
	}
	
	@Override
	public void onConfigurationChanged(Context ct, Configuration newConfig) {
		AdDebugHelper.LogDByDebug(" onConfigurationChanged " + newConfig.orientation);
		if(interstitialAd != null){
			interstitialAd.onConfigChanged(newConfig.orientation);
		}
		if(midInterstitial != null){
			midInterstitial.onConfigChanged(newConfig.orientation);
		}
		if(interstitialAd2 != null){
			interstitialAd2.onConfigChanged(newConfig.orientation);
		}
		if(gamePlayInterstitial != null){
			gamePlayInterstitial.onConfigChanged(newConfig.orientation);
		}
	}
	
	@Override
	public void initApplication(Application app){
		DauAdsAppManager.getInstance().initApplication(app);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(interstitialAd != null){
			interstitialAd.onActivityResult(requestCode, resultCode, data);
		}
		if(midInterstitial != null){
			midInterstitial.onActivityResult(requestCode, resultCode, data);
		}
		if(interstitialAd2 != null){
			interstitialAd2.onActivityResult(requestCode, resultCode, data);
		}
		if(gamePlayInterstitial != null){
			gamePlayInterstitial.onActivityResult(requestCode, resultCode, data);
		}
		if(videoAd != null){
			videoAd.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void reSetConfig(Map<String, AdzConfig> config){
		
		if(bannerAd !=null){
			AdzBannerConfig mConfig = (AdzBannerConfig) AdsMediator.getInstance().getConfig(AdTypes.ADS_TYPE_BANNER);
			if(mConfig != null && mConfig.adzUnionType == 0){
				bannerAd.reSetConfig(mConfig);
			}
		}
		if(interstitialAd !=null){
			AdzConfig4 mConfig = AdsMediator.getInstance().getIntersConfig(AdTypes.ADS_TYPE_INTERS,0);
			// For interstitial and video slots a null config is passed on as well, whereas banner
			// and native skip a null.
			if(mConfig == null || (mConfig != null && mConfig.adzUnionType == 0)){
				interstitialAd.reSetConfig(mConfig);
			}
		}
		if(midInterstitial !=null){
			AdzConfig4 mConfig = AdsMediator.getInstance().getIntersConfig(AdTypes.ADS_TYPE_INTERS,1);
			if(mConfig == null || (mConfig != null && mConfig.adzUnionType == 0)){
				midInterstitial.reSetConfig(mConfig);
			}
		}
		if(interstitialAd2 !=null){
			AdzConfig4 mConfig = AdsMediator.getInstance().getIntersConfig(AdTypes.ADS_TYPE_INTERS,2);
			if(mConfig == null || (mConfig != null && mConfig.adzUnionType == 0)){
				interstitialAd2.reSetConfig(mConfig);
			}
		}
		if(gamePlayInterstitial !=null){
			AdzConfig4 mConfig = AdsMediator.getInstance().getIntersConfig(AdTypes.ADS_TYPE_INTERS,3);
			if(mConfig == null || (mConfig != null && mConfig.adzUnionType == 0)){
				gamePlayInterstitial.reSetConfig(mConfig);
			}
		}
		if(videoAd !=null){
			AdzConfig3 mConfig = AdsMediator.getInstance().getVideoConfig(AdTypes.ADS_TYPE_VIDEO, 0);
			if(mConfig == null || (mConfig!=null && mConfig.adzUnionType == 0)){
				videoAd.reSetConfig(mConfig);
			}
		}
		
		if(insertVideoAd !=null){
			AdzConfig3 mConfig = AdsMediator.getInstance().getVideoConfig(AdTypes.ADS_TYPE_VIDEO, 1);
			if(mConfig == null || (mConfig!=null && mConfig.adzUnionType == 0)){
				insertVideoAd.reSetConfig(mConfig);
			}
		}
		
		if(nativeAd !=null){
			// Native ads are refreshed from the config stored under the key NATIVE_BIG, and only
			// the newest controller receives it.
			AdzNativeConfig mConfig = (AdzNativeConfig) AdsMediator.getInstance().getNativeConfig(AdTypes.ADS_TYPE_NATIVE, "NATIVE_BIG");
			if(mConfig != null && mConfig.adzUnionType == 0){
				nativeAd.reSetConfig(mConfig);
			}
		}
		super.reSetConfig(config);
	}
}
