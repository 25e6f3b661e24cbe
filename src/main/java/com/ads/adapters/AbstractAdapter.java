/*
 * Base for native-ad adapters: it ties a subclass's own request code to the request timer, the
 * event reports and the NativeAdListener callbacks. handle() starts the timer and calls
 * startRequestAd(). The subclass then answers through notifyRequestAdSuccess(List) or
 * notifyRequestAdFail(); either one stops the timer, reports the result and passes it on to
 * coreListener, unless isTimeOut is already set. Show and click notices are reported and forwarded
 * the same way. finish() runs the subclass cleanup and drops the listener, so every callback after
 * it is only reported, never forwarded.
 */
package com.ads.adapters;

import android.content.Context;

import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig;
import com.jh.listener.NativeAdListener;
import com.ads.Msg.AdDebugHelper;

import java.util.List;

public abstract class AbstractAdapter extends AdAdapter {
    protected NativeAdListener coreListener;	// 核心接口回调

    /**
     * Fills the inherited ctx, adzConfig and adPlatConfig fields. The listener is kept here so
     * finish() can drop it later.
     */
    public AbstractAdapter(Context ctx, AdzConfig adzConfig, AdPlatConfig adPlatConfig, NativeAdListener coreListener) {
        this.ctx = ctx;
        this.adzConfig = adzConfig;
        this.adPlatConfig = adPlatConfig;
        this.coreListener = coreListener;
    }

    @Override
    public boolean handle(int serialLoadNum ) {
        // The timer starts before the request, so a platform that never answers can still time
        // out. A request refused up front stops the timer again and returns false.
        startTimer();
        if (startRequestAd(serialLoadNum)) {
            // Only cache-type requests report the request event at this point.
            if (isCacheRequest()) {
                reportRequestAd();
            }
            return true;
        } else {
            stopTimer();
            return false;
        }

    }

    @Override
    public void finish() {
        onFinishClearCache();
        // Every notify method checks coreListener for null, so events arriving after finish()
        // reach no listener.
        coreListener = null;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void notifyRequestAdFail(String error) {
        // Once the request has timed out, a late failure is neither reported nor forwarded, just
        // as a late success is not.
        if (isTimeOut) {
            return;
        }
        AdDebugHelper.LogD(this.getClass().getSimpleName() + " notifyNativeRequestAdFail:" + error);
        stopTimer();

        reportRequestAdFail(error);
        if (coreListener != null) {
            coreListener.onReceiveNativeAdFailed(this, error);
        }

    }

    /**
     *
     * @param nativeInfos
     * 对于原生广告，缓存型平台必须将获取到的数据存储在nativeinfos，
     * 每个view对应一个nativedata，对于非缓存型广告，由于请求和展示同时进行，这里可不用传，直接传个null就行了
     */
    public void notifyRequestAdSuccess(List<NativeAdData> nativeInfos) {
        if (isTimeOut) {
            return;
        }
        AdDebugHelper.LogD(this.getClass().getSimpleName() + " notifyNativeRequestAdSuccess");
        stopTimer();
        if(isCacheRequest()) {// 缓存型广告需要上报缓存成功
            reportRequestAdScucess();
        } else {// 非缓存型广告上报广告线程走完的成功
            reportWaterFallSuccess();
        }

        if(coreListener != null) {
            coreListener.onReceiveNativeAdSuccess(this, nativeInfos);
        }

    }

    @Override
    public void notifyRequestAdSuccess() {
        // No-op: native ads report success together with their data list
        return;
    }

    public void notifyShowAd(String source, int acceptTime) {
        AdDebugHelper.LogD(this.getClass().getSimpleName() + " notifyShowAd");
        reportShowAd(source, acceptTime);
        if (coreListener != null) {
            coreListener.onShowNativeAd(this);
        }
    }

    @Override
    public void notifyShowAd() {
        // Plain show notice, with a null source and 0 as acceptTime.
        notifyShowAd(null, 0);
    }

    @Override
    public void notifyShowAdError(int adViewType, String adEvent) {
        // Show errors are only reported, and the listener is not told.
        reportShowAdError(adViewType, adEvent);
    }

    @Override
    public void notifyClickAd() {
        AdDebugHelper.LogD(this.getClass().getSimpleName() + " notifyClickAd");
        reportClickAd();
        if(coreListener != null) {
            coreListener.onClickNativeAd(this);
        }

    }

    /**
     * 自定义接口
     */
    public abstract boolean startRequestAd(int serialLoadNum);

    /**
     * Called first by finish(), before the listener is dropped.
     */
    public abstract void onFinishClearCache();

}
