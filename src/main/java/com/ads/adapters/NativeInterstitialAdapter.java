/*
 * Loads a Google Mobile Ads native ad through AdLoader and shows it as a full-screen interstitial
 * whose layout subclasses supply. startRequestAd builds the loader with nativeAdLoadedListener and
 * adListener. A loaded ad lacking a headline, call-to-action or body is reported as failed;
 * otherwise it is kept in mNativeAd and isLoad is set. startShowAd then has the subclass build
 * intersRootView, adds it to the Activity and calls initCloseViewType0. closeAd removes the view.
 * A click is reported at most once per request.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig4;
import com.jh.listener.FullScreenAdListener;

public abstract class  NativeInterstitialAdapter extends BaseInterstitialAdapter {
    /**
     * Cleared at each request start. Whichever of onAdOpened or onAdClicked fires first sets it
     * and reports the click, so both firing still count as one click.
     */
    public boolean hasClick;
    /**
     * Results are dropped after a timeout, when the Activity is finishing, or once
     * onFinishClearCache has nulled adLoader.
     */
    private NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener = new NativeAd.OnNativeAdLoadedListener() {
        @Override
        public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
            log("onNativeAdLoaded");
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (adLoader == null) {
                return;
            }
            log("requestNativeAds unifiedNativeAd "+unifiedNativeAd);
            log("requestNativeAds unifiedNativeAd.getImages() "+unifiedNativeAd.getImages());
            if (unifiedNativeAd.getImages()!=null&&unifiedNativeAd.getImages().size()>0){
                log("requestNativeAds unifiedNativeAd.getImageUrl "+unifiedNativeAd.getImages().get(0).getUri());
            }
            log("requestNativeAds unifiedNativeAd.getHeadline() "+unifiedNativeAd.getHeadline());
            log("requestNativeAds unifiedNativeAd.getIcon() "+unifiedNativeAd.getIcon());
            log("requestNativeAds unifiedNativeAd.getCallToAction() "+unifiedNativeAd.getCallToAction());
            log("requestNativeAds unifiedNativeAd.getBody() "+unifiedNativeAd.getBody());
            // The required text assets are checked in order. The first missing one fails the
            // request, and the ad is never stored or marked loaded.
            if ( unifiedNativeAd.getHeadline()==null){
                log("requestNativeAds unifiedNativeAd.getHeadline() is null");
                notifyRequestAdFail("onAdFailedToLoad");
                return;
            }
            if (unifiedNativeAd.getCallToAction()==null){
                log("requestNativeAds unifiedNativeAd.getCallToAction() is null");
                notifyRequestAdFail("onAdFailedToLoad");
                return;
            }
            if (unifiedNativeAd.getBody()==null){
                log("requestNativeAds unifiedNativeAd.getBody() is null");
                notifyRequestAdFail("onAdFailedToLoad");
                return;
            }
            String name = "";
            // name stays "" when there is no response info.
            if(unifiedNativeAd.getResponseInfo()!=null){
                name = unifiedNativeAd.getResponseInfo().getMediationAdapterClassName();
            }
            log(" Loaded name : "+name);
            // Request data is reported only when the ad was served through the adapter named by
            // SystemAdHelper.ADMOB_ADAPTER_NAME. A null name from missing response info also turns reporting
            // off.
            if(!TextUtils.equals(name, SystemAdHelper.ADMOB_ADAPTER_NAME)){
                canReportData = false;
            }else{
                canReportData = true;
                reportRequestAd();
                reportRequest();
            }
            log("requestNativeAds success");
            // The ad is kept for the subclass layout, and isLoad makes isLoaded() return true
            // before success is notified.
            mNativeAd = unifiedNativeAd;
            isLoad = true;
            notifyRequestAdSuccess();
        }
    };
    /**
     * Built in startRequestAd. Nulling it in onFinishClearCache makes the loaded callback ignore
     * any later result.
     */
    private AdLoader adLoader;
    /**
     * Reset to false at each request start and set only when an ad passes the asset checks.
     */
    private boolean isLoad;
    private AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            log("onAdClosed");
        }

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError error) {
            log("onAdFailedToLoad msg " + error.getMessage());
            reportRequestAd();
            notifyRequestAdFail(error.getMessage());

        }

        @Override
        public void onAdOpened() {
            log("onAdOpened");
            if (hasClick) {
                log("hasClick true");
                return;
            }
            hasClick = true;
            notifyClickAd();
        }

        @Override
        public void onAdLoaded() {
            log("onAdLoaded");
        }

        @Override
        public void onAdClicked() {
            log("onAdClicked");
            if (hasClick) {
                log("hasClick true");
                return;
            }
            hasClick = true;
            notifyClickAd();
        }

        @Override
        public void onAdImpression() {
            log("onAdImpression");
        }
    };
    public NativeAd mNativeAd;
    /**
     * startShowAd reads this after initIntersView, so that method must assign it; if it stays
     * null, getParent throws NullPointerException.
     */
    public RelativeLayout intersRootView;
    public FrameLayout adbackLayout;
    public NativeAdView nativeContainer;
    public ImageView closeImg;
    public FrameLayout titleContainer;
    public FrameLayout descContainer;
    public FrameLayout action;
    public AdSize2 containerSize;
    public String slotid;
    public Handler mHander;
    public MediaView mediaView;
    public ImageView ivIcon;

    public NativeInterstitialAdapter(Context ctx, AdzConfig4 adzConfig, AdPlatConfig adPlatConfig, FullScreenAdListener adListener) {
        super(ctx, adzConfig, adPlatConfig, adListener);
    }

    /**
     * 请求广告超时
     */
    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    /**
     * 开始请求广告
     */
    @Override
    public boolean startRequestAd() {
        // Returns false without requesting when SystemAdHelper reports a device below Android 6.
        if (SystemAdHelper.getInstance().isUnderAndroid6()) {
            return false;
        }
        log("广告开始");
        // Load and click state are reset so results from an earlier request do not carry over.
        isLoad = false;
        hasClick = false;
        // Only the first comma part is used as the ad unit id. An empty adIdVals splits into one
        // empty part, which fails the isEmpty check, so false is returned.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length >= 1) {
            String pid = ids[0];
            log("pid : " + pid);
            if (!TextUtils.isEmpty(pid)) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return false;
                }
                log("开始初始化");
                AdLoader.Builder builder = new AdLoader.Builder(ctx, pid).forNativeAd(nativeAdLoadedListener)
                        .withAdListener(adListener);
                // Image assets come back as drawables rather than URLs, landscape media is
                // preferred, several images may be returned, AdChoices sits top left, and video
                // starts muted.
                NativeAdOptions adOptions = new NativeAdOptions.Builder()
                        .setReturnUrlsForImageAssets(false)
                        .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                        .setRequestMultipleImages(true).setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT).setVideoOptions(new
                        VideoOptions.Builder().setStartMuted(true).build()).build();
                builder.withNativeAdOptions(adOptions);

                adLoader = builder.build();
                // loadAd returns at once. The result arrives later through nativeAdLoadedListener,
                // or through adListener.onAdFailedToLoad.
                adLoader.loadAd(getRequest());
                log("return true");
                return true;
            }
        }
        return false;
    }

    /**
     * Subclasses supply the logging used by every step here.
     */
    public abstract void log(String msg);

    /**
     * 开始展示广告
     */
    @Override
    public void startShowAd() {
        log("startShowAd");
        // A new Handler is created on the calling thread each time, even when the Activity check
        // below then returns.
        mHander = new Handler();
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //初始化布局
                initIntersView();
                log(" 展示广告");
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                // The root view is detached from any earlier parent first, because adding a view
                // that already has a parent throws IllegalStateException.
                ViewGroup parent = (ViewGroup) intersRootView.getParent();
                if (parent != null) {
                    parent.removeView(intersRootView);
                }
                ((Activity) ctx).addContentView(intersRootView, params);
                // Show is notified after the view is attached and before the close button is set
                // up.
                notifyShowAd();
                //初始化关闭按钮
                initCloseViewType0();
            }
        });
       

    }

    /**
     * 初始化关闭按钮类型0
     */
    public abstract void initCloseViewType0();

    /**
     * 初始化插屏布局
     */
    public abstract void initIntersView();

    /**
     * 初始化关闭按钮类型1
     */
    public void initCloseViewType1(){

    }

    /**
     * 关闭按钮位置
     */
    public void initCloseBtnLocation(){

    }

    /**
     * 关闭广告
     */
    public void closeAd() {
        // Detaches the root view when it is attached. notifyCloseAd runs even if nothing was
        // shown.
        log("closeAd");
        if (intersRootView != null) {
            ViewGroup parent = (ViewGroup) intersRootView.getParent();
            if (parent != null) {
                parent.removeView(intersRootView);
            }
        }
        notifyCloseAd();
    }

    private AdRequest getRequest() {
        // The request is built by SystemAdHelper for this context.
        return SystemAdHelper.getInstance().getRequest(ctx);
    }


    /**
     * 是否已加载
     */
    @Override
    public boolean isLoaded() {
        return isLoad;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (adLoader != null) {
            adLoader = null;
        }
        if (adListener != null) {
            adListener = null;
        }
        if (nativeAdLoadedListener != null) {
            nativeAdLoadedListener = null;
        }
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    /**
     * Width and height pair that serves as the type of containerSize.
     */
    class AdSize2 {
        public int width;
        public int height;
    }
}
