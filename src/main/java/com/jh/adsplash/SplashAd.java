/*
 * Runs a splash ad inside a container the caller supplies. The constructor stores the container,
 * config, context and listener, takes the adapter classes the mediator lists under "splash", and
 * then calls init. show starts the inherited rotation with platform 0, which builds each adapter
 * through newDAUAdsdapter with this object as its listener. An adapter that reports success
 * becomes the current adapter, and close, onBackPressed, resume and pause delegate to it. Adapter
 * events are relayed to the AdEventListener, and when the config's hotsplash is 1 a platform
 * request and a platform return are also reported.
 */
package com.jh.adsplash;

import android.content.Context;
import android.view.ViewGroup;

import com.ads.adapters.AdAdapter;
import com.ads.adapters.BaseAdAdapter;
import com.jh.config.AdPlatConfig;
import com.jh.config.SplashAdzConfig;
import com.jh.listener.BaseAdListener;
import com.jh.listener.AdEventListener;
import com.ads.mediation.AdsMediator;
import com.ads.Msg.AdDebugHelper;


/**
 * 闪屏
 */
public class SplashAd extends RotationAdManager implements BaseAdListener{
	ViewGroup adContainer;
	AdEventListener listener;
	Context context;
	

	@SuppressWarnings("unchecked")
	public SplashAd(ViewGroup adContainer, SplashAdzConfig config, Context context, AdEventListener listener) {
		
		super();
		this.config = config;
		this.context = context;
		this.adContainer = adContainer;
		this.listener = listener;
		// The adapter list is the mediator's "splash" entry.
		this.adapters = AdsMediator.getInstance().getAdapterClass().get("splash");
		init(context);
	}


	public void show() {
		startRequestAd();
		// The hot-splash request is reported after the rotation has started, and only when
		// hotsplash is 1; a null config skips it.
		if(this.config != null && ((SplashAdzConfig) this.config).hotsplash==1){
			reportHotSplashRequest();
		}
	}

	public void startRequestAd() {
		super.startRequestAd(0);
	}

	@Override
	protected AdAdapter newDAUAdsdapter(Class<?> cls, AdPlatConfig adPlatConfig) {
		try{
			// Adapter classes need a public constructor taking (ViewGroup, Context,
			// SplashAdzConfig, AdPlatConfig, BaseAdListener); a mismatch or a throwing
			// constructor is printed and yields null.
			AdAdapter adsAdapter = (BaseAdAdapter) newAdapter(cls, adContainer, context, config, adPlatConfig, this);
			return adsAdapter;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	public void remove() {
		// close runs first while the current adapter is still available. After remove the listener
		// is null, so any later adapter callback returns without doing anything.
		close();
		if(adContainer != null){
			adContainer = null;
		}
		if(listener != null){
			listener = null;
		}
		if(context != null){
			context = null;
		}
	}


	@Override
	public void close() {
		if (adapter != null) {
			adapter.finish();
		}
		
	}


	public boolean onBackPressed() {
		if(adapter != null){
			return adapter.onBackPressed();
		}
		// With no adapter received yet, false is returned, as if the back press went unhandled.
		return false;
	}


	public void resume() {
		if (adapter != null) {
			((BaseAdAdapter)adapter).onResume();
		}
	}


	@Override
	public void onReceiveAdSuccess(BaseAdAdapter baseAdapter) {
		this.adapter = baseAdapter;
		if(this.listener == null){
			return;
		}
		this.listener.onReceiveAdSuccess();
	}


	@Override
	public void onReceiveAdFailed(BaseAdAdapter baseAdapter, String failedString) {
	}

	public void pause() {
		if (adapter != null) {
			((BaseAdAdapter)adapter).onPause();
		}
		
	}
	
	public void setTestPreference(Context context,String key,int v){
		// Mode 0 is Context.MODE_PRIVATE, and commit writes the value synchronously before
		// returning.
		context.getSharedPreferences("TEST_SPLASH", 0).edit().putInt(key, v).commit();
	}
	
	public int getTestPreference(Context context,String key){
		// A key that was never set reads as 0.
		return context.getSharedPreferences("TEST_SPLASH", 0).getInt(key, 0);
	}

	@Override
	public void onShowAd(BaseAdAdapter baseAdapter) {
		if(this.listener == null){
			return;
		}
		this.listener.onShowAd();
		// This runs only when a listener is present, so once remove has been called no hot-splash
		// return is reported.
		if(this.config != null && ((SplashAdzConfig) this.config).hotsplash == 1){
			reportHotSplashBack();
		}
	}

	@Override
	public void onClickAd(BaseAdAdapter baseAdapter) {
		if(this.listener == null){
			return;
		}
		this.listener.onClickAd();
	}

	@Override
	public void onCloseAd(BaseAdAdapter baseAdapter) {
		if(this.listener == null){
			return;
		}
		this.listener.onCloseAd();
	}


	@Override
	protected void notifyReceiveAdFailed(String failedString) {
		if(this.listener == null){
			return;
		}
		this.listener.onReceiveAdFailed(failedString);
	}

	private void reportHotSplashRequest(){	
		AdDebugHelper.LogE("reportHotSplashRequest");
		super.reportPlatformRequest();
	}
	
	private void reportHotSplashBack(){	
		AdDebugHelper.LogE("reportHotSplashBack");
		super.reportPlatformBack();
	}
}
