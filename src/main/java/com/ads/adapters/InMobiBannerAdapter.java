/*
 * Requests a single InMobi banner and puts it, wrapped in a centred 320 by 50 dp container, into
 * the base banner adapter's flow. startRequestAd reads the app id and the numeric placement id
 * from the platform config, checks that the InMobi SDK is initialized, and on the UI thread builds
 * the banner with auto-refresh and animation turned off before starting the load. The shared
 * listener reports load results only while not timed out and while the activity is alive; on
 * success it hands the container to addAdView. Clicks and dismissal are forwarded to the base
 * notify methods, and resume and pause are passed to the banner.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzBannerConfig;
import com.jh.listener.RewardAdListener;
import com.ads.Msg.AdDebugHelper;

import java.util.Map;

/**
 * InMobi Banner请求Adapter
 */
public class InMobiBannerAdapter extends BaseBannerAdapter {
    public static final int ADPLAT_ID = 106;
    /**
     * Kept as a field because the UI-thread Runnable builds the banner from it after
     * startRequestAd returns.
     */
    private Long mPid;

    /**
     * 管理广告视图
     */
    private InMobiBanner mBanner;
    /**
     * Created and filled on the UI thread in startRequestAd; addAdView receives it only after a
     * successful load.
     */
    private RelativeLayout adContainer;

    private BannerAdEventListener bannerAdListener = new BannerAdEventListener() {
        @Override
        public void onAdLoadSucceeded(InMobiBanner inMobiBanner, AdMetaInfo adMetaInfo) {
            if (isTimeOut || ctx == null || ctx != null && ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdLoadSucceeded");
            // Success is reported before the container is added to the banner area.
            notifyRequestAdSuccess();
            addAdView(adContainer);

        }

        @Override
        public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
            if (isTimeOut || ctx == null || ctx != null && ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdLoadFailed: " + inMobiAdRequestStatus.getMessage());
            notifyRequestAdFail(inMobiAdRequestStatus.getMessage());
        }

        @Override
        public void onAdDisplayed(InMobiBanner inMobiBanner) {
            log("onAdDismissed");


        }

        @Override
        public void onAdDismissed(InMobiBanner inMobiBanner) {
            log("onAdDismissed");
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(@NonNull InMobiBanner ad, Map<Object, Object> map) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onUserLeftApplication(InMobiBanner inMobiBanner) {
            log("onUserLeftApplication");
        }
    };

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // Setting isTimeOut here turns any later load callback into a no-op.
        isTimeOut = true;
        finish();
    }

    public InMobiBannerAdapter(ViewGroup bannerContainer,
                               Context context, AdzBannerConfig adzConfig,
                               AdPlatConfig adPlatConfig, RewardAdListener rewardAdListener) {
        super(bannerContainer, context, adzConfig, adPlatConfig, rewardAdListener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");

        // Devices below Android 6, as judged by SystemAdHelper, get no request.
        if (SystemAdHelper.getInstance().isUnderAndroid6()) {
            return false;
        }

        String[] adIds = adPlatConfig.adIdVals
                .split(",");
        if (adIds.length >= 2) {
            String appId = adIds[0];
            // The placement id must be numeric; for any other text Long.parseLong throws
            // NumberFormatException, which propagates out of this method.
            mPid = Long.parseLong(adIds[1]);
            log("pid : " + mPid);

            if (TextUtils.isEmpty(appId) || mPid == null) {
                return false;
            }
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                // When the SDK is not initialized, no request is made and the method falls through
                // to the final return false.
                boolean isInit = InMobiSdkManager.getInstance(ctx, appId).isInit();
                if (isInit) {
                    log("start request");
                    ((Activity) ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mBanner = new InMobiBanner(ctx, mPid);
                            mBanner.setEnableAutoRefresh(false);//关闭自动刷新
                            mBanner.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
                            mBanner.setListener(bannerAdListener);

                            adContainer = new RelativeLayout(ctx);
                            // dp2px turns 320 by 50 dp into pixels; the same params both size the
                            // container and centre the banner inside it.
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp2px(320), dp2px(50));
                            params.addRule(RelativeLayout.CENTER_IN_PARENT);
                            adContainer.setLayoutParams(params);
                            adContainer.addView(mBanner, params);

                            mBanner.load();
                        }
                    });

                    log("return true");
                    // true only means the load was scheduled on the UI thread, not that it has
                    // begun.
                    return true;
                }
            } else {
                return false;

            }

        } else {
            return false;
        }

        return false;

    }

    @Override
    public void onResume() {
        log("onResume");
        if (mBanner != null) {
            mBanner.resume();
        }
    }

    @Override
    public void onPause() {

        log("onPause");
        if (mBanner != null) {
            mBanner.pause();
        }
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");

        if (null != bannerAdListener) {
            bannerAdListener = null;
        }

        if (mBanner != null) {
            // destroyDrawingCache frees only the view's drawing cache; the banner is then let go
            // by clearing the reference.
            mBanner.destroyDrawingCache();
            mBanner = null;
        }

    }

    private void log(String msg) {
        String TAG = adPlatConfig.platId + "------Inmobi Banner ";
        AdDebugHelper.LogDByDebug(TAG + msg);
    }

    /**
     * Converts dp to pixels, rounding to the nearest: at a density of 2.75, 50 dp gives
     * (int)(137.5 + 0.5) = 138.
     */
    private int dp2px(int dp) {
        float scareDensity = ctx.getResources().getDisplayMetrics().density;
        return (int) (dp * scareDensity + 0.5f);
    }
}
