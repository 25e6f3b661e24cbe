/*
 * Runs interstitial ads for one ad zone through the waterfall and bid handling inherited from
 * AdController. The constructor picks the interstitial adapter classes and an ad type name from
 * the zone code, then prepares the bid layer with bidListener. show() shows a loaded ad and arms a
 * timeout that fires unless an adapter or the bid ad reports the show in time; when nothing is
 * loaded it requests adapters instead. Adapter callbacks and bidListener events feed the base
 * controller and the AdStateListener; closing a waterfall ad always reloads, closing a bid ad only
 * conditionally.
 */
package com.jh.adsplash;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.ads.Msg.AdDebugHelper;
import com.ads.adapters.AdAdapter;
import com.ads.adapters.BaseInterstitialAdapter;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig;
import com.jh.listener.AdStateListener;
import com.jh.listener.FullScreenAdListener;
import com.ads.mediation.AdsMediator;
import com.weltaria.common.BaseActivityHelper;


public class DauInterstitialController extends AdController implements FullScreenAdListener{

    String logTag = "DAUInterstitialController";
    Context context;
    AdStateListener listener;
    /**
     * Orientation recorded at the last show() and the one last reported by onConfigChanged;
     * needReload compares the two.
     */
    private int mLoadOrientation = Configuration.ORIENTATION_PORTRAIT;
    private int mShowOrientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Posted getShowOutTime() ms after a successful show and removed by onShowAd or the bid
     * onAdShow. If it still runs, it treats the show as timed out, reports InsertTimeOut with the
     * platform id and clears showingAdapter.
     */
    private Runnable TimeShowRunnable = new Runnable() {
        @Override
        public void run() {
            if (showingAdapter != null){
                showingAdapter.onShowDelay();
                int platId = showingAdapter.getAdPlatId();
                log(" inter TimeShowRunnable platId "+platId);
                BaseActivityHelper.onEvent("InsertTimeOut", String.valueOf(platId));
                showingAdapter.adsOnNewEvent(4);
                showingAdapter.handle(0);
                showingAdapter = null;
            }

        }
    };

    /**
     * The zone code picks the name by substring, and the first match wins: "13" and "24" both give
     * play inters, "4" gives tplay inters, anything else stays inters. AdType is final before
     * initBid copies it. bidListener is already set here, because field initializers run before
     * the constructor body.
     */
    public DauInterstitialController(AdzConfig config,Context context,AdStateListener listener){
        this.config = config;
        this.context = context;
        this.listener = listener;
        AdType  = "inters";
        adapters = AdsMediator.getInstance().getAdapterClass().get("inters");
        if (config.adzCode.contains("2") || config.adzCode.contains("3")){
            AdType  = "play inters";
        }else if (config.adzCode.contains("4")){
            AdType  = "tplay inters";
        }
        config.AdType = AdType;
        super.init(context);
        initBid(context,bidListener);
    }

    public void show(){
        if (config == null){
            return;
        }
        // Counts a request on every call, whether or not an ad is loaded.
        reportIntersRequest();
        if (isLoaded()){
            log(" show ");

            super.show(new ShowCallback() {
                @Override
                public void onAdFailedToShow(String msg) {
                    listener.onReceiveAdFailed(msg);
                }

                @Override
                public void onAdSuccessShow() {
                    // The timeout starts only after the base show succeeds; a failed show goes
                    // straight to the listener.
                    mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
                }
            });
        }else {
            log(" show false to load ");

            // Without a loaded ad nothing is shown, and with autoReload off nothing is loaded
            // either.
            if (autoReload){
                requestAdapters();
            }
        }
        // Records the current orientation as the load orientation that needReload compares
        // against.
        setOrientation();
    }

    /**
     * Falls back to the inherited defaultShowOutTime when no adapter is showing.
     */
    private int getShowOutTime(){
        if (showingAdapter != null){
            return showingAdapter.getShowOutTime();
        }
        return defaultShowOutTime;
    }

    private void reportIntersRequest(){
        log("DAUInterstitialController reportIntersRequest");
        super.reportPlatformRequest();
    }

    private void reportIntersBack(){
        log("DAUInterstitialController reportIntersBack");
        if (config == null)
            return;
        super.reportPlatformBack();
    }

    /**
     * Builds the adapter by class with this controller as its listener. On any exception it prints
     * the stack trace and returns null, so callers must handle null.
     */
    @Override
    public AdAdapter newDAUAdsdapter(Class<?> cls, AdPlatConfig cfg) {
        BaseInterstitialAdapter adapter = null;
        try {
            adapter = (BaseInterstitialAdapter) newAdapter(cls, context, config, cfg, this);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        return adapter;
    }

    /**
     * Only drops the context; setOrientation checks for null afterwards.
     */
    @Override
    public void close() {
        context = null;
    }

    @Override
    public void resume(){
        super.resume();
    }

    @Override
    public void pause(){
        super.pause();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int arg0, int arg1, Intent data){
        super.onActivityResult(arg0,arg1,data);
    }

    @Override
    public void onReceiveAdSuccess(BaseInterstitialAdapter adapter) {
        super.onAdLoaded(adapter);
        listener.onReceiveAdSuccess();
    }

    /**
     * The listener is not told here; failures reach it only through notifyReceiveAdFailed.
     */
    @Override
    public void onReceiveAdFailed(BaseInterstitialAdapter adapter, String error) {
        log("onReceiveAdFailed adapter "+adapter);
        super.checkRequestComplete();
    }

    /**
     * Cancelling the timeout first keeps a show that succeeded from also being reported as
     * InsertTimeOut.
     */
    @Override
    public void onShowAd(BaseInterstitialAdapter adapter) {
        if (mHandler != null){
            mHandler.removeCallbacks(TimeShowRunnable);
        }
        reportIntersBack();
        listener.onShowAd();
    }

    @Override
    public void onClickAd(BaseInterstitialAdapter adapter) {
        listener.onClickAd();
    }

    /**
     * Reloads after every close, regardless of autoReload.
     */
    @Override
    public void onCloseAd(BaseInterstitialAdapter adapter) {
        listener.onCloseAd();
        super.onAdClosed(adapter);
        requestAdapters();
    }

    @Override
    public void notifyReceiveAdFailed(String error) {
        listener.onReceiveAdFailed(error);
    }

    public void onConfigChanged(int orientation) {
        mShowOrientation = orientation;
    }

    /**
     * True only when the adapter asks for reloads on configuration change and the two recorded
     * orientations differ.
     */
    private boolean needReload(BaseInterstitialAdapter adapter) {
        return adapter.reLoadByConfigChang() && (mShowOrientation != mLoadOrientation);
    }

    private void setOrientation() {
        if (context != null&& context.getResources() != null) {
            mLoadOrientation =context.getResources().getConfiguration().orientation;
        }
    }

    /**
     * Bid-side events mirror the adapter callbacks: a show cancels the timeout and reports back,
     * while clicks and closes go to the listener.
     */
    com.facebook.biddingkitsample.ads.common.AdListener2 bidListener = new com.facebook.biddingkitsample.ads.common.AdListener2() {
        @Override
        public void onAdBidAuction() {
            log("bidAdListener onAdBidAuction  ");
            reportBidderRequest();
        }

        @Override
        public void onAdBidPrice(int platform) {
            log("bidAdListener onAdBidPrice platform: "+ platform);
            checkRequestComplete();
        }

        @Override
        public void onAdRequest() {
            log("bidAdListener onAdRequest  ");
        }

        @Override
        public void onAdLoaded() {
            log("bidAdListener onAdLoaded  ");
            checkRequestComplete(false,true);
            setOldAdState();
        }

        @Override
        public void onAdLoadFailed() {
            log("bidAdListener onAdLoadFailed  ");
            setDefaultAdState();
            checkRequestComplete();
        }

        @Override
        public void onAdShow() {
            log("bidAdListener onAdShow  ");
            if (mHandler != null){
                mHandler.removeCallbacks(TimeShowRunnable);
            }
            reportIntersBack();

            listener.onShowAd();
            // Resets the bid show count on the adapter chosen through setSelectAdapter.
            onBidAdStarted();
        }

        @Override
        public void onAdClick() {
            log("bidAdListener onAdClick  ");
            listener.onClickAd();
        }

        @Override
        public void onAdCompleted() {
            log("bidAdListener onAdCompleted  ");
        }

        @Override
        public void onAdShowFailed(String errorMsg) {
            log("bidAdListener onAdShowFailed  ");
        }

        @Override
        public void onAdClosed() {
            log("bidAdListener onAdClosed  ");
            setDefaultAdState();

            setBidClosed();

            listener.onCloseAd();
            // Reloads only when the waterfall has no ad ready and autoReload is on, so an already
            // loaded waterfall ad is kept.
            if (!isWaterfallLoaded()){
                if (autoReload){
                    requestAdapters();
                }
            }
        }

        @Override
        public void onAdRewarded(String rewardType) {
            log("bidAdListener onAdRewarded  ");
        }
    };

    /**
     * Passes the inherited adapter field to the base close handling.
     */
    private void setBidClosed() {
        super.onAdClosed(adapter);
    }

    private void log(String msg){
        AdDebugHelper.LogDByDebug(logTag+"-"+AdType+"-"+msg);
    }

}
