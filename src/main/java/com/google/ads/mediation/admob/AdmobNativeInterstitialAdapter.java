/*
 * Lays out the native ad held in the inherited mNativeAd as a full-screen, dimmed interstitial.
 * The layout is a NativeAdView as wide as the screen, holding a title strip with the headline, a
 * framed media view with an AD tag, a body text block, a call-to-action plate, an optional icon
 * and a close button. Request and show calls log and then defer to the base adapter, which
 * declares the shared fields such as mContext, mNativeAd, intersRootView and nativeContainer.
 * Sizes and margins are given in units of a 1080-pixel-wide design and multiplied by screen width
 * over 1080. initIntersView must run before initCloseViewType0, which adds its button to the
 * nativeContainer built there.
 */
package com.google.ads.mediation.admob;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ads.Msg.AdDebugHelper;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.ct.CtUrlHelper;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.PriceUtils;

import java.util.Random;

public class AdmobNativeInterstitialAdapter extends CustomEventAdmobNativeInterstitialBaseAdapter {

	/**
	 * Prefix put in front of every message passed to log, so this adapter's debug output can be
	 * filtered.
	 */
	private static final String TAG="AdmobPlus NativeInter3 ";

	/**
	 * Logs the request and then hands every argument unchanged to the base adapter, which does the
	 * actual request.
	 */
	@Override
	public void requestInterstitialAd(
			@NonNull Context context, @NonNull CustomEventInterstitialListener listener,
			@Nullable String serverParameter, @NonNull MediationAdRequest mediationAdRequest,
			@Nullable Bundle customEventExtra) {
		log("Admob调用了requestInterstitialAd，开始发起广告请求");
		super.requestInterstitialAd(context, listener, serverParameter, mediationAdRequest, customEventExtra);
	}

	/**
	 * Logs and then delegates to the base implementation for the actual display.
	 */
	@Override
	public void showInterstitial() {
		log("showInterstitial");
        super.showInterstitial();

	}

	/**
	 * Left empty because this layout places its close button inside initCloseViewType0.
	 */
	@Override
	public void initCloseBtnLocation() {

	}

	@Override
	public void initIntersView() {

		log(" initIntersView ");

		// Returns without building anything if there is no ad, no context, or the activity is
		// finishing. mContext must be an Activity, or the cast throws.
		if (mNativeAd == null || mContext == null || ((Activity) mContext).isFinishing()) {

			return;
		}

		intersRootView = new RelativeLayout(mContext);
		intersRootView.setBackgroundColor(Color.argb(180, 30, 30, 30));
		// Returning true consumes every touch that reaches the dimmed root, so taps outside the ad
		// card do not pass through to the screen underneath.
		intersRootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				log("intersRootView onTouch event " + event);
				return true;
			}
		});

		float scale1 = BaseActivityHelper.getScreenWidth(mContext);

		Drawable drawableTopBg = mContext.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new3_container"));
		// The 1080f/1080f factor equals 1, so the container is exactly as wide as the screen and
		// keeps the drawable's aspect ratio. For example, a 720 px screen and a 540 px wide
		// drawable give scale 1.333, a width of 720, and a height of 1.333 times the intrinsic
		// height.
		float scale = scale1 * 1080f / 1080f / drawableTopBg.getIntrinsicWidth();

		containerSize = new Size();
		containerSize.width = (int) (drawableTopBg.getIntrinsicWidth() * scale);
		containerSize.height = (int) (drawableTopBg.getIntrinsicHeight() * scale);

		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(containerSize.width, containerSize.height);
		containerParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		// The top margin is 30 design units, which is 20 px on a 720 px wide screen.
		containerParams.setMargins(0, (int) (scale1 * 30f / 1080f), 0, 0);

		nativeContainer = new NativeAdView(mContext);
		nativeContainer.setBackground(drawableTopBg);
		intersRootView.addView(nativeContainer, containerParams);

		titleContainer = new FrameLayout(mContext);

		Drawable title = mContext.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new3_top"));
		Size titleSize = new Size();
		// Scales the title art to 994 of the 1080 design units, so it is slightly narrower than
		// the container, and keeps its aspect ratio.
		float titleScale = scale1 * 994f / 1080f / title.getIntrinsicWidth();
		titleSize.width = (int) (title.getIntrinsicWidth() * titleScale);
		titleSize.height = (int) (title.getIntrinsicHeight() * titleScale);
		FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
				titleSize.width, titleSize.height);
		titleParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		titleParams.setMargins(0, (int) (scale1 * 224f / 1080f), 0, 0);
		titleContainer.setBackground(title);
		nativeContainer.addView(titleContainer, titleParams);

		log("getHeadline " + mNativeAd.getHeadline());
		// Fixed fallback text shown when the ad has no headline.
		String headLinesStr = "游戏使人快乐";
		if (mNativeAd.getHeadline() != null) {
			headLinesStr = mNativeAd.getHeadline();
		}

		// Picks a smaller text size for longer headlines. For example, a 12-character headline is
		// over 10 but not over 15, so it gets 20 sp; 5 or fewer characters get 28. The empty
		// branch is reached only if the ad returns an empty headline.
		int titleSize1 = 0;
		if (!TextUtils.isEmpty(headLinesStr)) {
			if (headLinesStr.length() > 20) {
				titleSize1 = 16;
			} else if (headLinesStr.length() > 15) {
				titleSize1 = 18;
			} else if (headLinesStr.length() > 10) {
				titleSize1 = 20;
			} else if (headLinesStr.length() > 5) {
				titleSize1 = 24;
			} else {
				titleSize1 = 28;
			}
		} else {
			titleSize1 = 16;
		}

		log("title length " + headLinesStr.length());
		log("titleSize " + titleSize1);
		TextView headline = new TextView(mContext);
		headline.setEllipsize(TextUtils.TruncateAt.END);
		headline.setText(headLinesStr);
		headline.setTextSize(titleSize1);
		headline.setTextColor(Color.rgb(0xff, 0xff, 0xff));
		FrameLayout.LayoutParams titleTextParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		titleTextParams.gravity = Gravity.CENTER;
		int titleMargin = (int) (scale1 * 100f / 1080f);
		// The bottom margin of 40 units lifts the headline slightly above the vertical centre of
		// the title art.
		titleTextParams.setMargins(titleMargin, 0, titleMargin, (int) (scale1 * 40f / 1080f));
		titleContainer.addView(headline,titleTextParams);

		Drawable banner = mContext.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new3_adback"));
		Size bannerSize = new Size();
		// The media frame art is scaled to 800 design units wide and pushed 555 units down from
		// the container top.
		float bannerScale = scale1 * 800f / 1080f / banner.getIntrinsicWidth();
		bannerSize.width = (int) (banner.getIntrinsicWidth() * bannerScale);
		bannerSize.height = (int) (banner.getIntrinsicHeight() * bannerScale);
		FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(
				bannerSize.width, bannerSize.height);
		bannerParams.gravity =  Gravity.CENTER_HORIZONTAL;
		bannerParams.setMargins(0, (int) (scale1 * 555f / 1080f), 0, 0);

		adbackLayout = new FrameLayout(mContext);
		adbackLayout.setBackground(banner);
		nativeContainer.addView(adbackLayout, bannerParams);

		Size mediaSize = new Size();
		// The MediaView is fixed at 790 by 592 design units and centred in the 800-unit frame, so
		// a thin border of the frame art shows around it.
		mediaSize.width = (int) (scale1 * 790f / 1080f);
		mediaSize.height = (int) (scale1 * 592f / 1080f);
		MediaView mediaView = new MediaView(mContext);
		FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(
				mediaSize.width, mediaSize.height);
		mediaParams.gravity = Gravity.CENTER;
		adbackLayout.addView(mediaView,mediaParams);

		TextView textadView = new TextView(mContext);
		textadView.setBackgroundColor(Color.argb(180, 30, 30, 30));
		textadView.setTextColor(Color.rgb(180, 180, 180));
		textadView.setTextSize(10f);
		textadView.setText("AD");
		textadView.setGravity(Gravity.CENTER);
		// The AD tag is a fixed 20 dp square pinned to the bottom-left of the media frame.
		FrameLayout.LayoutParams textadViewParams = new FrameLayout.LayoutParams(
				CommonUtil.dip2px(mContext, 20), CommonUtil.dip2px(mContext, 20));
		textadViewParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
		int marginAd = (int) (scale1 * 10f / 1080f);
		textadViewParams.setMargins(marginAd, 0, 0, marginAd);
		adbackLayout.addView(textadView, textadViewParams);

		descContainer = new FrameLayout(mContext);
		FrameLayout.LayoutParams descParams = new FrameLayout.LayoutParams(
				bannerSize.width, titleSize.height - (int) (scale1 * 20f / 1080f));
		descParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		descParams.setMargins(0, (int) (scale1 * 1200f / 1080f), 0, 0);
		nativeContainer.addView(descContainer, descParams);


		String descStr = "";
		if (mNativeAd != null && mNativeAd.getBody() != null) {
			descStr = mNativeAd.getBody();
		}

		int descSize = 0;
		// Same length-to-size scheme as the headline, but with thresholds of 20, 40, 60 and 80
		// characters. Any text over 60 characters gets 14 sp, and an empty or missing body also
		// gets 14.
		if (!TextUtils.isEmpty(descStr)) {
			if (descStr.length() > 80) {
				descSize = 14;
			} else if (descStr.length() > 60) {
				descSize = 14;
			} else if (descStr.length() > 40) {
				descSize = 16;
			} else if (descStr.length() > 20) {
				descSize = 18;
			} else {
				descSize = 22;
			}
		} else {
			descSize = 14;
		}

		log("descStr length " + descStr.length());
		log("descSize " + descSize);
		TextView desc = new TextView(mContext);
		desc.setText(descStr);
		desc.setTextSize(descSize);
		desc.setTextColor(Color.rgb(0x58, 0x24, 0x81));
		desc.setEllipsize(TextUtils.TruncateAt.END);
		FrameLayout.LayoutParams descTextParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		descTextParams.setMargins(10, 0, 10, 0);
		descContainer.addView(desc, descTextParams);

		Drawable action = mContext.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new3_bottom"));
		Size actionSize = new Size();
		float actionScale = scale1 * 512f / 1080f / action.getIntrinsicWidth();
		actionSize.width = (int) (action.getIntrinsicWidth() * actionScale);
		actionSize.height = (int) (action.getIntrinsicHeight() * actionScale);
		FrameLayout.LayoutParams actionParams = new FrameLayout.LayoutParams(
				actionSize.width, actionSize.height);
		actionParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		actionParams.setMargins(0, 0, 0, (int) (scale1 * 89f / 1080f));

		this.action = new FrameLayout(mContext);
		// The plate itself is not clickable, so taps land on the button text registered below as
		// the call-to-action view.
		this.action.setClickable(false);
		this.action.setBackground(action);
		nativeContainer.addView(this.action, actionParams);

		TextView btn = new TextView(mContext);
		btn.setEllipsize(TextUtils.TruncateAt.END);

		String btnText = "";
		if (mNativeAd != null && mNativeAd.getCallToAction() != null) {
			btnText = mNativeAd.getCallToAction();
		}

		int btnSize = 0;
		// Length buckets of 5, 10, 15 and 20 characters. For example, a 7-character label gets 18
		// sp, and an empty label gets 14.
		if (!TextUtils.isEmpty(btnText)) {
			if (btnText.length() > 20) {
				btnSize = 14;
			} else if (btnText.length() > 15) {
				btnSize = 14;
			} else if (btnText.length() > 10) {
				btnSize = 16;
			} else if (btnText.length() > 5) {
				btnSize = 18;
			} else {
				btnSize = 22;
			}
		} else {
			btnSize = 14;
		}

		log("btnText length " + btnText.length());
		log("btnSize " + btnSize);
		btn.setText(btnText);
		btn.setTextSize(btnSize);
		btn.setTextColor(Color.rgb(0xff, 0xff, 0xff));
		FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		btnParams.gravity = Gravity.CENTER;
		this.action.addView(btn, btnParams);

		// Adds the icon only when the ad supplies both an image and a drawable for it. The icon is
		// a fixed 30 dp square near the bottom-right corner.
		if (mNativeAd.getIcon() != null) {
			Drawable iconDrawable = mNativeAd.getIcon().getDrawable();
			if (iconDrawable != null) {
				ImageView nativeIcon = new ImageView(mContext);
				nativeIcon.setId(888);
				nativeIcon.setImageDrawable(iconDrawable);
				FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(
						CommonUtil.dip2px(mContext, 30), CommonUtil.dip2px(mContext, 30));
				iconParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
				iconParams.setMargins(0, 0, CommonUtil.dip2px(mContext, 30), (int) (scale1 * 120f / 1080f));
				nativeContainer.addView(nativeIcon, iconParams);
			}
		}

		// The asset views are registered before setNativeAd, so the ad SDK can attach click and
		// impression handling to them when the ad is bound.
		nativeContainer.setCallToActionView(btn);
		nativeContainer.setMediaView(mediaView);
		nativeContainer.setHeadlineView(headline);
		nativeContainer.setBodyView(desc);
		nativeContainer.setNativeAd(mNativeAd);
	}

	@Override
	public void initCloseViewType0() {
		log("initCloseViewType0");
		Drawable drawablePlus = mContext.getResources().getDrawable(CtUrlHelper.getIdByName("drawable", "native_new_close_btn"));
		Size closePlusSize = new Size();
		float scale = BaseActivityHelper.getScreenWidth(mContext);
		// The button is 1.23 times the drawable's intrinsic size and, unlike the other parts, is
		// not scaled by screen width.
		closePlusSize.width = (int) (drawablePlus.getIntrinsicWidth() * 1.23);
		closePlusSize.height = (int) (drawablePlus.getIntrinsicHeight() * 1.23);
		FrameLayout.LayoutParams closePlusParams = new FrameLayout.LayoutParams(
				closePlusSize.width, closePlusSize.height);

		String displayStr = BaseActivityHelper.getOnlineConfigParams("inters_closebtn_location_three");
		// An online setting picks the side: 0 is top-left, 1 is top-right, and 2 picks one of the
		// two at random each time. A missing or unparseable value falls back to 1. Any other
		// number leaves the gravity and margins at their defaults.
		int type = PriceUtils.toInt(displayStr, 1);
		switch (type) {
			case 0:
				closePlusParams.gravity = Gravity.LEFT;
				closePlusParams.setMargins((int) (scale * 79f / 1080f), (int) (scale * 111f / 1080f), 0, 0);
				break;
			case 1:
				closePlusParams.gravity = Gravity.RIGHT;
				closePlusParams.setMargins(0, (int) (scale * 111f / 1080f), (int) (scale * 79f / 1080f), 0);
				break;
			case 2:
				Random v = new Random();
				// nextInt(2) returns 0 or 1 with equal chance, so each side is used about half the
				// time.
				int d = v.nextInt(2);
				log(" initView  d : " + d);
				if (d == 0) {
					closePlusParams.gravity = Gravity.LEFT;
					closePlusParams.setMargins((int) (scale * 79f / 1080f), (int) (scale * 111f / 1080f), 0, 0);
				} else {
					closePlusParams.gravity = Gravity.RIGHT;
					closePlusParams.setMargins(0, (int) (scale * 111f / 1080f), (int) (scale * 79f / 1080f), 0);
				}
				break;
			default:
				break;
		}

		closeImg = new ImageView(mContext);
		closeImg.setImageDrawable(drawablePlus);
		closeImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// closeAd is inherited from the base adapter and does the dismissal.
				closeAd();
			}
		});
		nativeContainer.addView(closeImg, closePlusParams);
	}

	@Override
	public void initCloseViewType1() {
		log("initCloseViewType1");
	}

	@Override
	public void log(String msg) {
		// Every message is sent through AdDebugHelper with the TAG prefix.
		AdDebugHelper.LogDByDebug(TAG + msg);
	}
}
