/*
 * Base class for banner adapters. It holds the BannerRootView and the RewardAdListener, and
 * converts configured seconds into milliseconds for refresh, fail and close timings. It places a
 * loaded ad view centered in the root view, and routes request, show, click and close events to
 * reporting methods and to the listener. handle starts the request timer before calling the
 * subclass's startRequestAd, and stops the timer if the request cannot start. The request and show
 * notifications are dropped once isTimeOut is set; click, show error and close are not gated.
 * finish clears subclass state and drops the listener, so later callbacks reach no one.
 */
package com.ads.adapters;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ads.Msg.AdDebugHelper;
import com.jh.view.BannerRootView;
import com.jh.listener.RewardAdListener;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzBannerConfig;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public abstract class BaseBannerAdapter extends AdAdapter {

    /**
     * Cleared by hideCloseBtn; starts true for every adapter.
     */
    public boolean showCloseBtn = true;
    protected RewardAdListener coreListener;
    protected BannerRootView rootView;

    public BaseBannerAdapter(ViewGroup viewGroup, Context context, AdzBannerConfig bannerConfig, AdPlatConfig platConfig, RewardAdListener adListener) {
        this.ctx = context;
        this.adzConfig = bannerConfig;
        this.adPlatConfig = platConfig;
        // The container passed in must be a BannerRootView, or the cast fails.
        rootView = (BannerRootView) viewGroup;
        coreListener = adListener;
    }

    public abstract boolean startRequestAd();

    public void hideCloseBtn() {
        showCloseBtn = false;
    }

    public int getBannerRefreshTime() {
        AdzBannerConfig bannerConfig = (AdzBannerConfig) adzConfig;
        // Seconds become milliseconds with the fraction truncated, e.g. banRefreshTime 30.5 gives
        // 30500; a positive platform banShowTime overrides it, and its cast to int happens before
        // multiplying, so a fractional 12.7 gives 12000.
        int time = new Double(bannerConfig.banRefreshTime * 1000.0).intValue();
        if (adPlatConfig.banShowTime > 0) {
            time = (int) adPlatConfig.banShowTime * 1000;
        }
        return time;
    }

    public int getBannerFailTime() {
        AdzBannerConfig bannerConfig = (AdzBannerConfig) adzConfig;
        // Unlike the refresh time, the fail delay ignores banShowTime and uses only the zone
        // refresh time.
        return new Double(bannerConfig.banRefreshTime * 1000.0).intValue();
    }

    public int getBannerCloseTime() {
        AdzBannerConfig bannerConfig = (AdzBannerConfig) adzConfig;
        // Converted the same way, so 2.5 seconds gives 2500 ms.
        int clsTime = new Double(bannerConfig.banCloseTime * 1000.0).intValue();
        AdDebugHelper.LogDByDebug("getBannerCloseTime clsTime : " + clsTime);

        return clsTime;
    }

    //添加广告view
    public void addAdView(View adView) {

        // A view that arrives after the request timed out is discarded and no show is reported.
        if (isTimeOut) {
            AdDebugHelper.LogDByDebug("请求超时 舍弃 不加载");
            return;
        }
        if (adView == null) {
            AdDebugHelper.LogDByDebug(this.getClass().getSimpleName() + "addAdView adView is null");
            return;
        }
        if (rootView == null) {
            AdDebugHelper.LogDByDebug(this.getClass().getSimpleName() + "addAdView rootView is null");
            return;
        }

        // The ad is centered at its own size; any previous banner is removed first, so the root
        // holds one ad at a time.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // 先移除第一个广告的显示的内容，再添加新的广告
        rootView.removeAllViews();
        rootView.addView(adView, params);

        notifyShowAd();
    }

    //广告请求
    @Override
    public boolean handle(int style) {
        // The timer starts before the request so that synchronous setup counts toward the timeout;
        // a request that cannot start stops it at once.
        startTimer();
        boolean ret = startRequestAd();
        if (ret) {
            // Only cache requests report the request up front; waterfall requests are reported
            // only on success, in notifyRequestAdSuccess.
            if (isCacheRequest()) {
                reportRequestAd();
            }
        } else {
            stopTimer();
        }
        return ret;
    }

    @Override
    public void finish() {
        onFinishClearCache();
        // Without the listener, any late SDK callback is reported but reaches no caller.
        coreListener = null;
    }

    @Override
    public void notifyRequestAdFail(String error) {
        // Results after a timeout are ignored entirely, so the caller never gets both a timeout
        // and a result.
        if (isTimeOut) {
            return;
        }
        AdDebugHelper.LogD(this.getClass().getSimpleName() + " notifyRequestAdFail:" + error);
        stopTimer();
        reportRequestAdFail(error);
        if (coreListener != null) {
            coreListener.onReceiveAdFailed(this, error);
        }
    }

    @Override
    public void notifyRequestAdSuccess() {
        if (isTimeOut) {
            return;
        }
        AdDebugHelper.LogD(this.getClass().getSimpleName() + " notifyRequestAdSuccess");
        stopTimer();
        // Success is reported on the channel matching how the request was made, cache or
        // waterfall.
        if (isCacheRequest()) {
            reportRequestAdScucess();
        } else {
            reportWaterFallSuccess();
        }
        if (coreListener != null) {
            coreListener.onReceiveAdSuccess(this);
        }
    }

    public void notifyShowAd(String method, int time) {
        if (isTimeOut) {
            return;
        }
        AdDebugHelper.LogD(this.getClass().getSimpleName() + " notifyShowAd");
        reportShowAd(method, time);
        if (coreListener != null) {
            coreListener.onShowAd(this);
        }
    }

    @Override
    public void notifyShowAd() {
        notifyShowAd(null, 0);
    }

    @Override
    public void notifyShowAdError(int errorCode, String errorMsg) {
        reportShowAdError(errorCode, errorMsg);
    }

    @Override
    public void notifyClickAd() {
        AdDebugHelper.LogD(this.getClass().getSimpleName() + " notifyClickAd");
        reportClickAd();
        if (coreListener != null) {
            coreListener.onClickAd(this);
        }
    }

    public void notifyCloseAd() {
        AdDebugHelper.LogD(this.getClass().getSimpleName() + " notifyCloseAd");
        if (coreListener != null) {
            coreListener.onCloseAd(this);
        }
    }

    @Override
    public String getBannerClickPos() {
        int width = rootView.getWidth();
        int height = rootView.getHeight();

        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        float scale = dm.density;
        AdDebugHelper.LogD("getBannerClickPos width : " + width);
        AdDebugHelper.LogD("getBannerClickPos height : " + height);
        AdDebugHelper.LogD("getBannerClickPos scale : " + scale);

        // Click position is taken as a fraction of the root view size, e.g. 50 on a 200 wide view
        // gives 0.25.
        float width_x = rootView.getBanner_X() / rootView.getWidth();
        float height_y = rootView.getBanner_Y() / rootView.getHeight();

        AdDebugHelper.LogD("getBannerClickPos width_x : " + width_x);
        AdDebugHelper.LogD("getBannerClickPos height_y : " + height_y);
        String scope = "0.000";
        DecimalFormat decimalFormat = new DecimalFormat(scope);//构造方法的字符格式这里如果小数不足3位,会以0补足.
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        // The separator is forced to '.' so a locale decimal comma cannot clash with the comma
        // joining x and y, e.g. "0.250,0.500".
        decimalFormatSymbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);

        scope = decimalFormat.format(width_x) + "," + decimalFormat.format(height_y);

        return scope;
    }

    public abstract void onFinishClearCache();

    @Override
    public abstract void onPause();

    @Override
    public abstract void onResume();


    /*
        判断是否是高内存
    */
    public boolean isHighMemoryBanner() {
        // Subclasses override this to mark high-memory banners; the base answer is no.
        return false;
    }

}
