/*
 * Adapts InMobi native ads to the host's NativeAdData feed. startRequestAd checks the
 * comma-separated IDs and that InMobiSdkManager is already initialised, then creates and loads an
 * InMobiNative on the UI thread. Results come back through nativeAdEventListener, which drops them
 * if the Activity is finishing or onFinishClearCache has run, and otherwise passes the ad to
 * setNativeAdInfo. That method builds a grey RelativeLayout holding InMobi's primary view and an
 * "Ad" label, packs it with the ad's text fields into one NativeAdData, and routes clicks on it
 * back to InMobi.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.weltaria.ad.FeedAdsType;

import com.ads.Msg.AdDebugHelper;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzNativeConfig;
import com.jh.listener.NativeAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InmobiNativeAdapter extends AbstractAdapter {

	public static final int ADPLAT_ID = 106;
	private Long mPid;
    private InMobiNative mNative;
    /**
     * Set by onFinishClearCache and reset at the start of each request; while it is true, a late
     * onAdLoadSucceeded is discarded instead of reported.
     */
    private boolean mFinish = false;

    public InmobiNativeAdapter(Context context, AdzNativeConfig adzConfig,
			AdPlatConfig platConfig, NativeAdListener listener) {
		super(context, adzConfig, platConfig, listener);
	}

	@Override
	public boolean startRequestAd(int num) {

		// No request is made when SystemAdHelper reports isUnderAndroid6; returning false tells
		// the caller this platform could not start.
		if (SystemAdHelper.getInstance().isUnderAndroid6()){
			return false ;
		}
		mFinish = false;
        log("广告开始");
		// adIdVals holds the app ID and then the placement ID, so "abc,1234" gives appId "abc" and
		// mPid 1234; any fields past the second are ignored.
		String[] adInfos = adPlatConfig.adIdVals.split(",");

		if (adInfos.length < 2) {
			return false;
		}

        String appId = adInfos[0];
        // Long.parseLong throws NumberFormatException if the second field is not a decimal number,
        // so the placement ID must be numeric.
        mPid = Long.parseLong(adInfos[1]);
        log("pid : "+mPid);
        if (TextUtils.isEmpty(appId) || mPid == null) {
			return false;
		}

		// ctx is cast to Activity here and in the callbacks, so the adapter must be built with an
		// Activity context.
		if (ctx == null || ((Activity) ctx).isFinishing()) {
			return false;
		}
        InMobiSdkManager instance = InMobiSdkManager.getInstance(ctx,appId);
        // The SDK is not initialised from here; if InMobiSdkManager has not finished init, the
        // request fails at once.
        if(instance.isInit()){
            log("start request");
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A new InMobiNative is created for every request and replaces whatever
                    // mNative held before.
                    mNative = new InMobiNative(ctx, mPid, nativeAdEventListener);
                    mNative.load();
                }
            });
        }else {
            return false;
        }

        log("return true");
        // True only means the load was posted to the UI thread; success or failure is reported
        // later through nativeAdEventListener.
        return true;
	}

    @Override
	public void onFinishClearCache() {
        log(" onFinishClearCache");
        mFinish = true;
    }

	@Override
	public void requestTimeOut() {
		log("requestTimeOut");
	}

	private void log(String msg) {
	    String tag = adPlatConfig.platId +"------Inmobi Native ";
		AdDebugHelper.LogDByDebug(tag  + msg );
	}

	/**
	 * Receives the callbacks of the InMobiNative created in startRequestAd; only load success,
	 * load failure, impression and click are passed on, and the rest are only logged.
	 */
	private NativeAdEventListener nativeAdEventListener = new NativeAdEventListener() {
		@Override
		public void onAdLoadSucceeded(@NonNull final InMobiNative nativeAd) {
			if(ctx == null || ((Activity) ctx).isFinishing()){
                log("onAdLoadSucceeded mFinish true");
                return;
            }

            // Results that arrive after onFinishClearCache are dropped with neither a success nor
            // a failure notification.
            if(mFinish){
                log("onAdLoadSucceeded mFinish true");
                return;
            }

            // An ad missing any of icon URL, title, description or call-to-action text is dropped
            // here without a failure notification.
            if(  nativeAd.getAdIconUrl() == null || nativeAd.getAdTitle()  == null
                    || nativeAd.getAdDescription()  == null || nativeAd.getAdCtaText() == null ){
                log("onAdLoadSucceeded is null ");
                return;
            }
            NativeAdData adsCache = setNativeAdInfo(ctx,nativeAd);
            if( adsCache == null ){
                notifyRequestAdFail("无填充");
                return;
            }
            List<NativeAdData> nativeAdDataList = new ArrayList<NativeAdData>();
            // The list holds exactly one ad, whatever num was passed to startRequestAd.
            nativeAdDataList.add(adsCache);
            log("onAdLoadSucceeded  request success");
            notifyRequestAdSuccess(nativeAdDataList);
		}

		@Override
		public void onAdLoadFailed(@NonNull final InMobiNative inMobiNative, @NonNull final InMobiAdRequestStatus inMobiAdRequestStatus) {
			// isTimeOut comes from the base class; once the request has timed out, a late failure
			// is not reported.
			if (isTimeOut) {
				return;
			}
			if(ctx == null || ((Activity) ctx).isFinishing()){
                return;
            }

            log("onAdLoadFailed");
			notifyRequestAdFail("onAdLoadFailed");


		}

		@Override
		public void onAdImpressed(@NonNull final InMobiNative inMobiNative) {
			log("onAdImpressed");

            notifyShowAd();
		}

		@Override
		public void onAdClicked(@NonNull final InMobiNative inMobiNative) {
			log("onAdClicked");
			notifyClickAd();
		}

		@Override
		public void onAdStatusChanged(@NonNull final InMobiNative inMobiNative) {
			log("onAdStatusChanged");
		}

        @Override
        public void onAdFullScreenDismissed(InMobiNative inMobiNative) {
            log("onAdFullScreenDismissed");

        }

        @Override
        public void onAdFullScreenWillDisplay(InMobiNative inMobiNative) {
            log("onAdFullScreenWillDisplay");

        }

        @Override
        public void onAdFullScreenDisplayed(InMobiNative inMobiNative) {
            log("onAdFullScreenDisplayed");


        }

        @Override
        public void onUserWillLeaveApplication(InMobiNative inMobiNative) {
            log("onUserWillLeaveApplication");

        }
    };

	/**
	 * Builds the view tree and data map the host uses to show the ad; nativeAd is captured so
	 * clicks on the host's view can be reported to InMobi.
	 */
	private NativeAdData setNativeAdInfo(Context context, final InMobiNative nativeAd){

		RelativeLayout nativeAdViewRoot;
		nativeAdViewRoot = new RelativeLayout(context);
		nativeAdViewRoot.setBackgroundColor(Color.parseColor("#BBBBBB"));
		RelativeLayout.LayoutParams  lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		// InMobi renders its primary view at 68% of the screen width, cast down to whole pixels,
		// so a 1080-pixel-wide screen gives 734.
		final View nativeAdView = nativeAd.getPrimaryViewOfWidth(context, nativeAdViewRoot,nativeAdViewRoot,
				(int) (InMobiSdkManager.getDeviceSceenWidth(context)*0.68));

		nativeAdViewRoot.addView(nativeAdView, lp);

		// The label is added after the ad view, so it is drawn on top of it.
		addAdText(context, nativeAdViewRoot);

		HashMap<String, Object> mData = new HashMap<String, Object>();

		mData.put("parent_view", nativeAdViewRoot);
		mData.put("media_view", nativeAdView);
		mData.put("title", nativeAd.getAdTitle());
		mData.put("sub_title", nativeAd.getAdDescription());
		mData.put("icon_url", nativeAd.getAdIconUrl());
		mData.put("click_button_txt", nativeAd.getAdCtaText());
		mData.put("rating", nativeAd.getAdRating());
		mData.put("click_url", nativeAd.getAdLandingPageUrl());
		String company = "Inmobi";
		mData.put("company", company);
		mData.put("type", FeedAdsType.DATA_VIEW);

		NativeAdData adsCache = new NativeAdData(new NativeAdData.NativeAdListener() {
			@Override
			public void onShowNativeAd(View v) {
			    log("  onShowNativeAd");
			}

			@Override
			public void onClickNativeAd(View v) {
				log("requestNativeAds setNativeInstallAdInfo  onClickNativeAd");
				// Clicks from the host are handed to InMobi, which records the click and opens the
				// landing page.
				nativeAd.reportAdClickAndOpenLandingPage();
			}

			@Override
			public void onRemoveNativeAd(View v) {
				log("requestNativeAds setNativeInstallAdInfo  onRemoveNativeAd");
			}
		});
		adsCache.setContent(mData);

		return adsCache;
	}

	private void addAdText(Context context, ViewGroup parent){
		TextView textView = new TextView(context);
		textView.setText("Ad");
		// Alpha 180 out of 255 makes the label background a dark grey that is about 70% opaque.
		textView.setBackgroundColor(Color.argb(180, 30, 30, 30));
		textView.setTextColor(Color.rgb(180, 180, 180));
		// TextView.setTextSize with a bare float uses scaled pixels, so the label is 9sp.
		textView.setTextSize(9);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Margins are in pixels, 2 px above and 2 px on the right; with ALIGN_PARENT_END and
		// ALIGN_PARENT_TOP the label sits in the top-right corner in left-to-right layouts.
		lp.setMargins(0,2,2,0);
		lp.addRule(RelativeLayout.ALIGN_PARENT_END);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		parent.addView(textView,lp);
	}
	
}
