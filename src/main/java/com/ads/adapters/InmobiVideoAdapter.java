/*
 * Loads and shows an InMobi interstitial as a rewarded video through the base video adapter.
 * startRequestAd reads an account id and a numeric placement id from adIdVals and, only when
 * InMobiSdkManager reports the SDK as initialised, builds a new InMobiInterstitial on the UI
 * thread and loads it. adListener turns InMobi callbacks into the base notify calls. Request
 * success is notified when the ad is received, and mVideoLoaded becomes true only when loading
 * succeeds. isShow blocks a second show while one is on screen, and it is cleared on dismissal or
 * when the user leaves the app.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ads.Msg.AdDebugHelper;
import com.ads.Msg.FullScreenManager;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.jh.listener.VideoAdListener;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig3;

import java.util.Map;

public class InmobiVideoAdapter extends AbstractVideoAdapter {
    public static final int ADPLAT_ID = 106;
    private Long mPid;
    private InMobiInterstitial mVideoAd = null;
    /**
     * Set only by onAdLoadSucceeded; cleared on request start, load or display failure, display
     * and cache clearing. isLoaded returns it directly, with no age limit.
     */
    private boolean mVideoLoaded = false;
    /**
     * True from onAdDisplayed until dismissal or onUserLeftApplication; startShowAd does nothing
     * while it is true.
     */
    private boolean isShow = false;
    private InterstitialAdEventListener adListener = new InterstitialAdEventListener() {
        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
            // Late results are dropped once the request has timed out or the Activity is gone or
            // finishing, so no notify call follows a timeout.
            if (InmobiVideoAdapter.this.isTimeOut || InmobiVideoAdapter.this.ctx == null || ((Activity) InmobiVideoAdapter.this.ctx).isFinishing()) {
                return;
            }
            InmobiVideoAdapter.this.mVideoLoaded = false;
            InmobiVideoAdapter.this.log("onAdLoadFailed");
            InmobiVideoAdapter.this.notifyRequestAdFail(inMobiAdRequestStatus.getMessage());
        }

        @Override
        public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
            if (InmobiVideoAdapter.this.isTimeOut || InmobiVideoAdapter.this.ctx == null || ((Activity) InmobiVideoAdapter.this.ctx).isFinishing()) {
                return;
            }
            InmobiVideoAdapter.this.log("onAdReceived");
            // Success is notified here on receipt, before onAdLoadSucceeded sets mVideoLoaded, so
            // for a short time the listener has been told of success while isLoaded is still
            // false.
            InmobiVideoAdapter.this.notifyRequestAdSuccess();
        }

        @Override
        public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
            // Unlike onAdReceived, this is not filtered by timeout or Activity state.
            InmobiVideoAdapter.this.mVideoLoaded = true;
            InmobiVideoAdapter.this.log("onAdLoadSucceeded");
        }

        @Override
        public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            InmobiVideoAdapter.this.log("onRewardsUnlocked");
            // Completion is notified before the reward, the reverse of the Google Mobile Ads
            // rewarded adapter.
            InmobiVideoAdapter.this.notifyVideoCompleted();
            InmobiVideoAdapter.this.notifyVideoRewarded("");
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
            InmobiVideoAdapter.this.mVideoLoaded = false;
            InmobiVideoAdapter.this.log("onAdDisplayFailed");
            // A display failure is reported through the request-failure path, with the fixed
            // message "onAdDisplayFailed".
            InmobiVideoAdapter.this.notifyRequestAdFail("onAdDisplayFailed");
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
            InmobiVideoAdapter.this.log("onAdWillDisplay");
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
            // Clearing the loaded flag at display time means a shown ad is never offered again.
            InmobiVideoAdapter.this.mVideoLoaded = false;
            InmobiVideoAdapter.this.isShow = true;
            InmobiVideoAdapter.this.log("onAdDisplayed");
            InmobiVideoAdapter.this.notifyVideoStarted();
        }

        @Override
        public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            InmobiVideoAdapter.this.log("onAdClickeds");
            InmobiVideoAdapter.this.notifyClickAd();
        }

        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
            InmobiVideoAdapter.this.isShow = false;
            InmobiVideoAdapter.this.log("onAdDismissed");
            // Dismissal and the overlay's close touch both route to customCloseAd.
            InmobiVideoAdapter.this.customCloseAd();
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
            InmobiVideoAdapter.this.isShow = false;
            InmobiVideoAdapter.this.log("onUserLeftApplication");
        }
    };

    public InmobiVideoAdapter(Context context, AdzConfig3 adzConfig3, AdPlatConfig adPlatConfig, VideoAdListener videoAdListener) {
        super(context, adzConfig3, adPlatConfig, videoAdListener);
    }

    @Override
    public boolean startRequestAd() {
        if (SystemAdHelper.getInstance().isUnderAndroid6()) {
            return false;
        }
        // The flags are reset after the Android-version check and before the id checks.
        this.mVideoLoaded = false;
        this.isShow = false;
        log("广告开始");
        // adIdVals needs at least two entries: the first is the account id passed to
        // InMobiSdkManager, and the second is the placement id. For "acc,123" mPid becomes 123. A
        // non-numeric second entry makes Long.parseLong throw NumberFormatException out of this
        // method.
        String[] split = this.adPlatConfig.adIdVals.split(",");
        if (split.length >= 2) {
            String str = split[0];
            this.mPid = Long.valueOf(Long.parseLong(split[1]));
            log("pid : " + this.mPid);
            if (!TextUtils.isEmpty(str) && this.mPid != null) {
                Context context = this.ctx;
                if (context == null || ((Activity) context).isFinishing()) {
                    return false;
                }
                // If InMobiSdkManager does not report the SDK as initialised, no load starts and
                // the method returns false.
                if (InMobiSdkManager.getInstance(this.ctx, str).isInit()) {
                    log("start request");
                    ((Activity) this.ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            InmobiVideoAdapter.this.mVideoLoaded = false;
                            InmobiVideoAdapter inmobiVideoAdapter = InmobiVideoAdapter.this;
                            // Each request builds a fresh InMobiInterstitial bound to adListener,
                            // replacing any earlier ad.
                            inmobiVideoAdapter.mVideoAd = new InMobiInterstitial(inmobiVideoAdapter.ctx, InmobiVideoAdapter.this.mPid.longValue(), InmobiVideoAdapter.this.adListener);
                            InmobiVideoAdapter.this.mVideoAd.load();
                        }
                    });
                    log("return true");
                    // True means the load was scheduled; results arrive through adListener.
                    return true;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        // A show proceeds only for a live Activity when no ad is currently displayed.
        if (this.ctx != null && !((Activity) this.ctx).isFinishing() && !this.isShow) {
            this.isVideoClose = false;
            FullScreenManager.getInstance(this.ctx).addFullScreenView(new FullScreenManager.FullScreenCloseListener() {
                @Override
                public void onTouchCloseAd() {
                    InmobiVideoAdapter.this.customCloseAd();
                }
            });
            ((Activity) this.ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The SDK's isReady check also has to pass; otherwise nothing is shown and no
                    // callback follows.
                    if (InmobiVideoAdapter.this.mVideoAd != null && InmobiVideoAdapter.this.mVideoAd.isReady()) {
                        InmobiVideoAdapter.this.mVideoAd.show();
                    }
                }
            });
        }
    }

    @Override
    public boolean isLoaded() {
        return this.mVideoLoaded;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        this.mVideoLoaded = false;
        // Drops both the listener and the ad so neither is held after the adapter finishes.
        if (this.adListener != null) {
            this.adListener = null;
        }
        if (this.mVideoAd != null) {
            this.mVideoAd = null;
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // finish() comes from the base adapter.
        finish();
    }

    private void log(String str) {
        AdDebugHelper.LogDByDebug(this.adPlatConfig.platId + "------Inmobi Video " + str);
    }
}
