/*
 * Drives native ad loading for one zone. The constructor stores the config, context and caller's
 * listener, takes the adapter classes the mediator lists under "native", and then calls init.
 * requestAds passes a platform number to the inherited rotation, which builds each adapter through
 * newDAUAdsdapter with this object as its listener. Adapter callbacks are relayed from there:
 * received ad data and rotation-level failures go to the caller's NativeAdLoadListener, and the
 * adapter that reports a show is kept so that resume and pause reach it.
 */
package com.jh.adsplash;

import android.content.Context;

import com.ads.adapters.AbstractAdapter;
import com.ads.adapters.AdAdapter;
import com.ads.adapters.NativeAdData;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzNativeConfig;
import com.jh.listener.NativeAdListener;
import com.jh.listener.NativeAdLoadListener;
import com.ads.mediation.AdsMediator;
import com.weltaria.common.UserAppHelper;

import java.util.List;

public class NativeAdController extends RotationAdManager implements NativeAdListener {
	Context context;
	NativeAdLoadListener listener;
	AbstractAdapter nativeAd;

	@SuppressWarnings("unchecked")
	public NativeAdController(AdzNativeConfig config,Context context, NativeAdLoadListener listener){
		
		super();
		this.config =  config;
		this.context = context;
		this.listener = listener;
		// The adapter list is the mediator's "native" entry.
		this.adapters = AdsMediator.getInstance().getAdapterClass().get("native");
		init(context);
	}
	
	/*
	 *
	 *广告加载请求开始
	 */
	public void requestAds(int plat){
		startRequestAd(plat);
	}

	@Override
	public void startRequestAd(int plat) {
		super.startRequestAd(plat);
	}

	@Override
	protected AdAdapter newDAUAdsdapter(Class<?> cls, AdPlatConfig adPlatConfig) {
		try{
			// Adapter classes need a public constructor taking (Context, the zone's config,
			// AdPlatConfig, NativeAdListener); any failure is printed and yields null.
			AdAdapter adsAdapter = (AbstractAdapter) newAdapter(cls, context, config, adPlatConfig, this);
			return adsAdapter;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void onReceiveNativeAdSuccess(AbstractAdapter listener ,List<NativeAdData> data) {
		// Only the ad data list is passed on; the caller is not told which adapter produced it.
		this.listener.onReceiveNativeAdSuccess(data);
	}

	@Override
	public void onReceiveNativeAdFailed(AbstractAdapter adapter, String failedString) {
		
	}

	@Override
	public void notifyReceiveAdFailed(String failedString) {
		this.listener.onReceiveNativeAdFailed(failedString);
	}


	public void resume() {
		if(nativeAd != null){
			nativeAd.onResume();
		}
	}

	public void pause() {
		if(nativeAd != null){
			nativeAd.onPause();
		}
	}

	@Override
	public void onShowNativeAd(AbstractAdapter listener) {
		// The adapter that was shown becomes the target of resume and pause; until a show is
		// reported, both do nothing.
		nativeAd = listener;
	}

	@Override
	public void onClickNativeAd(AbstractAdapter listener) {
		UserAppHelper.setAllowShowInter(false);//点击原生广告后不允许弹插屏广告
	}

	@Override
	public void close() {
		
	}

	
}
