/*
 * Wraps a bidding AdController as an AdAdapter. setAdListener points the controller at
 * adapterBidAdListener, which forwards each event to the caller's listener and fires the matching
 * report. The flags isLoadBack, isShown and closeState drop repeated controller callbacks, so
 * load, show and close each reach the caller once per cycle. When the app returns to the
 * foreground, onPause and onResume can infer a close for non-banner slots that the controller
 * never reported. mCurrentAdController must be set before any method that uses it, and adzConfig
 * must be set before anything logs.
 */
package com.jh.bidadapter;

import android.os.Handler;
import android.view.ViewGroup;

import com.facebook.biddingkitsample.ads.common.AdController;
import com.facebook.biddingkitsample.ads.common.AdListener2;
import com.ads.adapters.AdAdapter;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdRequestInfo;
import com.jh.config.AdzConfig;
import com.ads.Msg.AdDebugHelper;

public class BidAdapter extends AdAdapter {
    protected String mPlacementId;
    protected String mAppId;
    protected AdController mCurrentAdController;	// 当前的可竞价的Controller

    String logTag = "DAUBidAdapter";
    protected AdListener2 controllerBidAdListener;  //  Controller监听
    protected AdRequestInfo bidConfig;            // 竞价时的config
    protected boolean isCheck = false;
    /**
     * Moves from -1 to 0 in showAd, to 1 on the first onAdShow, and to 2 on close; 2 blocks any
     * further close.
     */
    int closeState = -1; // -1 未展示, 0 已调用展示, 1 已展示, 2 已关闭
    /**
     * Cleared on each request, load and close, so only the first onAdLoaded of a cycle is
     * forwarded.
     */
    boolean isLoadBack = false;
    boolean isShown = false;
    /**
     * Read by onResume, so that returning from a click's destination is not taken as a close.
     */
    long lastClickTime = 0;
    boolean isResumed = true; // 在前台

    //竞价广告Controller监听
    public AdListener2 adapterBidAdListener = new AdListener2() {
        // 请求广告数据
        @Override
        public void onAdRequest() {
            log(" onAdRequest ");
            if (controllerBidAdListener != null) {
                controllerBidAdListener.onAdRequest();
            }
            // Clearing the flag after reporting lets this request's first onAdLoaded through.
            reportRequestAd();
            isLoadBack = false;
        }


        // 广告数据加载成功，重复回调只处理一次
        @Override
        public void onAdLoaded() {
            log(" onAdLoaded isLoadBack : " +isLoadBack);
            if(isLoadBack) return;
            isLoadBack = true;
            if (controllerBidAdListener != null) {
                controllerBidAdListener.onAdLoaded();
            }
            reportRequest();
        }

        // 广告数据加载失败
        @Override
        public void onAdLoadFailed() {
            log(" onAdLoadFailed ");
            if (controllerBidAdListener != null) {
                controllerBidAdListener.onAdLoadFailed();
            }
        }

        // 广告展示，每次展示只处理一次
        @Override
        public void onAdShow() {
            log(" onAdShow ");
            // Cleared again only by showAd, so repeated show callbacks for one show are ignored.
            if(isShown)return;
            isShown = true;
            closeState = 1;
            if (controllerBidAdListener != null) {
                controllerBidAdListener.onAdShow();
            }
            reportShow();
        }

        // 广告点击
        @Override
        public void onAdClick() {
            log(" onAdClick ");
            // Starts the 2-second window in which onResume ignores coming back to the foreground.
            lastClickTime = System.currentTimeMillis();
            if (controllerBidAdListener != null) {
                controllerBidAdListener.onAdClick();
            }
            reportClick();
        }

        @Override
        public void onAdCompleted() {
            log(" onAdCompleted ");
            if (controllerBidAdListener != null) {
                controllerBidAdListener.onAdCompleted();
            }
        }

        @Override
        public void onAdShowFailed(String msg) {
            log(" onAdShowFailed ");
            if (controllerBidAdListener != null) {
                controllerBidAdListener.onAdShowFailed(msg);
            }
        }

        // 已展示过且未关闭时才回调关闭
        @Override
        public void onAdClosed() {
            log(" onAdClosed isClose : " + closeState);
            // Clears isLoadBack even when the close is not forwarded. A close with closeState -1
            // (never asked to show) or 2 (already closed) is not passed on.
            isLoadBack = false;
            if(closeState == 2)return;
            if(closeState >= 0) {
                closeState = 2;
                if (controllerBidAdListener != null) {
                    controllerBidAdListener.onAdClosed();
                }
            }
        }

        @Override
        public void onAdRewarded(String msg) {
            log(" onAdRewarded ");
            if (controllerBidAdListener != null) {
                controllerBidAdListener.onAdRewarded(msg);
            }
        }

        //bidding
        @Override
        public void onAdBidAuction() {}
        @Override
        public void onAdBidPrice(int price) {}
    };

    /**
     * Marks the ad as closed, so later onAdClosed calls and onResume checks forward nothing.
     */
    public void setBidClose(){
        this.closeState = 2;
    }

    public void setConfig(AdzConfig adzConfig, int platId) {
        this.adzConfig = adzConfig;
        this.adPlatConfig = getPlatConfig(platId);
    }

    /**
     * Builds a new config with only platId set; any other fields keep their defaults.
     */
    private AdPlatConfig getPlatConfig(int platId) {
        AdPlatConfig tempconfig = new AdPlatConfig();
        tempconfig.platId = platId;
        return tempconfig;
    }

    public void setAdListener(AdListener2 listener) {
        this.controllerBidAdListener = listener;
        // Throws if mCurrentAdController has not been assigned yet.
        mCurrentAdController.setListener(adapterBidAdListener);
    }

    public void setRootView(ViewGroup decorView) {
        mCurrentAdController.setContainer(decorView);
    }

    public void loadAd(com.facebook.biddingkit.gen.BidParams bidRequest) {
        isLoadBack = false;
        mCurrentAdController.loadAd(bidRequest);
    }

    /**
     * Only resets the load flag; nothing is requested from the controller here.
     */
    public void loadAd(String requestId) {
        isLoadBack = false;
    }

    public void showAd() {
        // A value of 0 lets a close that arrives before onAdShow still be forwarded.
        closeState = 0;
        isShown = false;
        mCurrentAdController.showAd();
    }

    @Override
    public void finish() {
        mCurrentAdController.destroy();
    }

    public boolean isCheck() {
        return isCheck;
    }

    private void log(String msg) {
        // Reads adzConfig, so setConfig must have run before the first event, or this throws.
        AdDebugHelper.LogDByDebug( logTag + "-" + adzConfig.AdType + "-" +  msg);
    }

    @Override
    public boolean handle(int msgId) {
        return false;
    }

    @Override
    public void notifyShowAdError(int errorCode, String errorMessage) {
        reportShowAdError(errorCode, errorMessage);
    }

    @Override
    public void onResume() {
        isResumed = true;
        // 点击后2秒内回前台不判断关闭
        if(System.currentTimeMillis() - lastClickTime < 2000) return;
        // adzType 0 is treated as a banner, which does not close when the app leaves the
        // foreground.
        if(adzConfig.adzType == 0) {
            log("banner类型回前台不需判断关闭");
            return;
        }
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isResumed) {
                    if(closeState == 2) return;
                    if(closeState >= 0) {
                        closeState = 2;
                        if (controllerBidAdListener != null) {
                            controllerBidAdListener.onAdClosed();
                        }
                    }
                }
            }
        }, 1000);
    }

    @Override
    public void onPause() {
        // Lets a pending check from onResume skip its close if the app left again within the
        // 1-second delay.
        isResumed = false;
    }

    /**
     * These notify hooks are left empty; this class's reports go out from adapterBidAdListener
     * instead.
     */
    @Override
    public void notifyShowAd() {
    }

    @Override
    public void notifyClickAd() {
    }

    @Override
    public void notifyRequestAdSuccess() {
    }

    @Override
    public void notifyRequestAdFail(String errorCode) {
    }

    @Override
    public void requestTimeOut() {
    }
}
