/*
 * Loads one Google Mobile Ads native ad and passes it to the shared native adapter base as
 * view-backed data. startRequestAd builds an AdLoader for the first configured ad unit id and
 * wires two listeners: adListener handles clicks and load failures, and
 * unifiedNativeAdLoadedListener handles success. On success the ad must have a headline,
 * call-to-action and body; it is then wrapped in a NativeAdView with plain child views and
 * returned as a single NativeAdData whose content map names each asset view. The mFinish flag is
 * set by onFinishClearCache and cleared at the start of each request, and both listeners drop
 * their results while it is set. The mediation adapter that served the ad decides whether request
 * data and prices go through this adapter or through ReportManager.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ads.Msg.AdDebugHelper;
import com.ads.Msg.AdmobErrorReporter;
import com.google.ads.ReportManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.jh.config.AdPlatConfig;
import com.jh.listener.NativeAdListener;
import com.weltaria.ad.FeedAdsType;
import com.weltaria.common.utils.PriceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Admob Native
 */
public class AdmobNativeAdapter extends AbstractAdapter {
    public static final int ADPLAT_ID = 108;

    /**
     * True once onFinishClearCache has run. The failure and load callbacks return early while it
     * is set, and startRequestAd sets it back to false before each new load.
     */
    private boolean mFinish = false;
    /**
     * Class name of the mediation adapter that served the latest ad, read from its ResponseInfo.
     * It chooses the view layout in setNativeAdInfo and where the paid listener sends prices.
     */
    private String mNativeLoadName = "";

    public AdmobNativeAdapter(Context context, com.jh.config.AdzNativeConfig baseConfig, AdPlatConfig adPlatConfig, NativeAdListener nativeListener) {
        super(context, baseConfig, adPlatConfig, nativeListener);
    }

    /**
     * Sets mFinish so that pending load and failure callbacks return without notifying, then
     * clears the adListener field.
     */
    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        mFinish = true;
        if (null != adListener) {
            adListener = null;
        }
    }

    /**
     * Returns false without requesting when the helper reports a device below Android 6, when the
     * first id is empty, or when there is no usable Activity. Otherwise it starts an asynchronous
     * load and returns true, and the outcome arrives through the two listeners. Only the first
     * comma-separated id is used: "a,b" requests "a". An empty adIdVals splits to one empty entry
     * and is stopped by the isEmpty check, while "," splits to no entries and reaches the final
     * return false.
     */
    @Override
    public boolean startRequestAd(int refreshNum) {
        log("广告开始");
        if (SystemAdHelper.getInstance().isUnderAndroid6()) {
            return false;
        }
        String[] adsTr = adPlatConfig.adIdVals.split(",");
        log("ids : " + Arrays.toString(adsTr));
        // Reset before loading, so that a finish from an earlier request does not discard this
        // request's callbacks.
        mFinish = false;
        if (adsTr.length > 0) {
            String pid = adsTr[0];
            log("pid : " + pid);
            if (TextUtils.isEmpty(pid)) {
                return false;
            }

            // ctx is cast to Activity, so this adapter needs an Activity context to request at
            // all.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }

            AdLoader.Builder builder = new AdLoader.Builder(ctx, pid);
            // The same two listener objects are reused for every request this adapter makes.
            builder.forNativeAd(unifiedNativeAdLoadedListener)
                    .withAdListener(adListener)
                    .withNativeAdOptions(new NativeAdOptions.Builder()
                            // Methods in the NativeAdOptions.Builder class can be
                            // used here to specify individual options settings.
                            .setReturnUrlsForImageAssets(false)
                            .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                            .setRequestMultipleImages(true)
                            .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                            .build());

            AdLoader adLoader = builder
                    .build();

            adLoader.loadAd(getRequest());
            return true;
        }

        return false;
    }

    /**
     * Handles clicks and load failures only. A successful load is handled by
     * unifiedNativeAdLoadedListener, so onAdLoaded here just logs.
     */
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClicked() {
            super.onAdClicked();
            log("onClick");
            notifyClickAd();
        }

        @Override
        public void onAdLoaded() {
            log("requestNativeAds onAdLoaded");
        }

        @Override
        public void onAdOpened() {
            log("requestNativeAds onAdOpened");
        }

        @Override
        public void onAdClosed() {
            log("requestNativeAds onAdClosed");
        }

        // Unless the adapter is finished, reports the request, notifies failure (notifyAdFailed
        // also calls finish), then passes the error code and message to AdmobErrorReporter.
        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            log("requestNativeAds onAdFailedToLoad" + error.getCode());

            if (mFinish) {
                log("requestNativeAds onAdFailedToLoad mFinish true");
                return;
            }
            // On failure the request is reported whichever network was tried. On success it is
            // reported only when the Admob adapter itself served the ad.
            reportRequestAd();
            notifyAdFailed("requestNativeAds onAdFailedToLoad" + error.getCode());
            AdmobErrorReporter.ErrorInfo errorInfo = new AdmobErrorReporter.ErrorInfo(error.getCode(), error.getMessage());
            AdmobErrorReporter.getInstance().reportErrorMsg(errorInfo);
        }
    };

    /**
     * Called when a native ad has loaded.
     */
    private NativeAd.OnNativeAdLoadedListener unifiedNativeAdLoadedListener = new NativeAd.OnNativeAdLoadedListener() {
        @Override
        public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
            log("requestNativeAds unifiedNativeAd ");

            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            if (mFinish) {
                log("requestNativeAds unifiedNativeAd mFinish true");
                return;
            }

            if (null == unifiedNativeAd) {
                log("requestNativeAds unifiedNativeAd is null");
                return;
            }
            log("requestNativeAds unifiedNativeAd " + unifiedNativeAd);

            log("requestNativeAds unifiedNativeAd.getImages() " + unifiedNativeAd.getImages());
            log("requestNativeAds unifiedNativeAd.getHeadline() " + unifiedNativeAd.getHeadline());
            log("requestNativeAds unifiedNativeAd.getIcon() " + unifiedNativeAd.getIcon());
            log("requestNativeAds unifiedNativeAd.getCallToAction() " + unifiedNativeAd.getCallToAction());
            log("requestNativeAds unifiedNativeAd.getBody() " + unifiedNativeAd.getBody());

            // Headline, call-to-action and body are required because setNativeAdInfo puts them
            // into views. Icon and images may be missing.
            if (unifiedNativeAd.getHeadline() == null) {
                log("requestNativeAds unifiedNativeAd.getHeadline() is null");
                return;
            }

            if (unifiedNativeAd.getCallToAction() == null) {
                log("requestNativeAds unifiedNativeAd.getCallToAction() is null");
                return;
            }

            if (unifiedNativeAd.getBody() == null) {
                log("requestNativeAds unifiedNativeAd.getBody() is null");
                return;
            }


            // A new NativeAdView is created for each loaded ad and is later destroyed by
            // onRemoveNativeAd.
            NativeAdView nativeInstallAdview = new NativeAdView(ctx);

            log("unifiedNativeAd nativeInstallAdview getVisibility : " + nativeInstallAdview.getVisibility());
            if (nativeInstallAdview.getVisibility() == View.GONE) {
                return;
            }

            // If the ad was served through the Admob adapter name, canReportData is set and both
            // request reports are sent here. Any other mediated network leaves reporting off for
            // this ad.
            if (unifiedNativeAd.getResponseInfo() != null) {
                mNativeLoadName = unifiedNativeAd.getResponseInfo().getMediationAdapterClassName(); //获取实际展示的广告SDK的className
            }
            log(" Loaded name : " + mNativeLoadName);
            if (TextUtils.equals(mNativeLoadName, SystemAdHelper.ADMOB_ADAPTER_NAME)) {
                canReportData = true;
                reportRequestAd();
                reportRequest();
            } else {
                canReportData = false;
            }

            // Every positive value is passed to reportAppPurchase. The price string is formatted
            // from micros, and it is reported only at precise precision: through this adapter's
            // reportPrice for Admob-served ads, or through ReportManager otherwise.
            unifiedNativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    AdDebugHelper.LogE(" onPaidEvent unifiedNativeAd adValue.getValueMicros() : " + adValue.getValueMicros());// 1000000,表示1美元
                    if (adValue == null || adValue.getValueMicros() <= 0) {
                        return;
                    }

                    SystemAdHelper.getInstance().reportAppPurchase(adValue.getValueMicros(), adPlatConfig.platId, adzConfig.adzCode, mNativeLoadName, adValue.getPrecisionType());
                    int precisionType = adValue.getPrecisionType();
                    String price = PriceUtils.formatPrice(adValue.getValueMicros());
                    // 3 is AdValue.PrecisionType.PRECISE
                    if (precisionType == 3) {
                        if (TextUtils.equals(mNativeLoadName, SystemAdHelper.ADMOB_ADAPTER_NAME)) {
                            reportPrice(price, 1);
                        } else {
                            ReportManager.getInstance().putPriceValues(3, price);
                        }
                    }
                }
            });

            // The list always holds exactly one entry, because one load callback yields one ad.
            List<NativeAdData> dataList = new ArrayList<>();
            NativeAdData data = setNativeAdInfo(ctx, unifiedNativeAd, nativeInstallAdview);
            dataList.add(data);
            log("requestNativeAds onAppInstallAdLoaded  request success");
            // Success is notified upward first, and then counted by AdmobErrorReporter.
            notifyRequestAdSuccess(dataList);
            AdmobErrorReporter.getInstance().reportAdSuccess();

        }
    };

    /**
     * Builds the view set for a loaded ad and records it in the NativeAdData content map. Ads
     * served by a Vungle mediation adapter get only a media view and type DATA_VIEW. All other ads
     * get a button, media, icon, title and subtitle, registered as assets, with type
     * DATA_VIEW_ADMOB. Child views are added without layout parameters, so the consumer positions
     * them using the map keys.
     */
    private NativeAdData setNativeAdInfo(Context context, NativeAd unifiedNativeAd, NativeAdView nativeInstallAdview) {

        HashMap<String, Object> params = new HashMap<>();
        if (!mNativeLoadName.contains("VungleNativeAdapter")) {
            Button btCallToAction = new Button(context);
            btCallToAction.setText(unifiedNativeAd.getCallToAction());
            nativeInstallAdview.addView(btCallToAction);

            MediaView mvImage = new MediaView(context);
            FrameLayout flMediaLayout = getMediaLayoutView(context, mvImage);
            nativeInstallAdview.addView(flMediaLayout);
            Drawable iconImageDrawable = null;
            // With no icon, the ImageView is created with a null drawable rather than left out.
            if (unifiedNativeAd.getIcon() != null) {
                iconImageDrawable = unifiedNativeAd.getIcon().getDrawable();
            }
            ImageView ivHead = getImageView(context, iconImageDrawable);
            nativeInstallAdview.addView(ivHead);

            TextView tvTitle = getTextView(context, unifiedNativeAd.getHeadline());
            nativeInstallAdview.addView(tvTitle);
            TextView tvSubTitle = getTextView(context, unifiedNativeAd.getBody());

            nativeInstallAdview.addView(tvSubTitle);

            // Register the asset views.
            nativeInstallAdview.setCallToActionView(btCallToAction);
            nativeInstallAdview.setMediaView(mvImage);
            nativeInstallAdview.setIconView(ivHead);
            nativeInstallAdview.setHeadlineView(tvTitle);
            nativeInstallAdview.setBodyView(tvSubTitle);
            // Called last, after every asset view has been registered on the NativeAdView.
            nativeInstallAdview.setNativeAd(unifiedNativeAd);
            // These keys are read by the consumer of NativeAdData. media_view holds the
            // FrameLayout wrapper, not the MediaView itself.
            params.put("parent_view", nativeInstallAdview);
            params.put("active_view", btCallToAction);
            params.put("media_view", flMediaLayout);
            params.put("icon_view", ivHead);
            params.put("title_view", tvTitle);
            params.put("subtitle_view", tvSubTitle);
            params.put("company", "Admob");
            params.put("click_button_txt", unifiedNativeAd.getCallToAction());
            params.put("type", FeedAdsType.DATA_VIEW_ADMOB);
        } else {
            MediaView mvImage = new MediaView(context);
            nativeInstallAdview.addView(getMediaLayoutView(context, mvImage));
            nativeInstallAdview.setMediaView(mvImage);
            nativeInstallAdview.setNativeAd(unifiedNativeAd);
            params.put("type", FeedAdsType.DATA_VIEW);
            params.put("parent_view", nativeInstallAdview);
        }
        // Show callbacks are forwarded to notifyShowAd. Clicks are only logged here, because
        // adListener.onAdClicked already reports them. Removal destroys the ad view and finishes
        // the adapter.
        NativeAdData data = new NativeAdData(new NativeAdData.NativeAdListener() {

            @Override
            public void onShowNativeAd(View view) {
                log("requestNativeAds setNativeInstallAdInfo  onShowNativeAd");
                notifyShowAd();
            }

            @Override
            public void onClickNativeAd(View view) {
                log("requestNativeAds setNativeInstallAdInfo  onClickNativeAd");
            }

            @Override
            public void onRemoveNativeAd(View view) {
                log("requestNativeAds setNativeInstallAdInfo  onRemoveNativeAd");
                nativeInstallAdview.destroy();
                finish();
            }
        });
        data.setContent(params);
        return data;
    }

    /**
     * Wraps the MediaView in a FrameLayout, sized to fill it, so that the wrapper can be placed as
     * one view.
     */
    private FrameLayout getMediaLayoutView(Context context, MediaView mvImage) {
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.addView(mvImage, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }

    private ImageView getImageView(Context context, Drawable drawable) {
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(drawable);
        return imageView;
    }

    private TextView getTextView(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        return textView;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    /**
     * finish() ends the request. The load listener also checks isTimeOut and drops any ad that
     * arrives after a timeout.
     */
    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    private AdRequest getRequest() {
        return SystemAdHelper.getInstance().getRequest(ctx);
    }

    /**
     * Failure always notifies first and then finishes the adapter.
     */
    private void notifyAdFailed(String message) {
        notifyRequestAdFail(message);
        finish();
    }

    /**
     * Each log line is prefixed with the current platId, so lines from different platforms can be
     * told apart.
     */
    private void log(String msg) {
        String log = adPlatConfig.platId + "------Admob Native ";
        AdDebugHelper.LogDByDebug(log + msg);
    }
}
