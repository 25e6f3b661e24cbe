/*
 * Loads and displays an AdMob adaptive anchored banner for one ad zone. startRequestAd checks its
 * preconditions and then, on the UI thread, builds a fresh AdView, sizes it for the current
 * orientation and starts the load. bannerListener receives the outcome, reports it, and on success
 * places the view into rootView. mRequestBack makes sure only the first load or failure callback
 * of each request is acted on, and mHasBannerClick limits click notifications to one per loaded
 * ad. onFinishClearCache tears the view down, while the paid-event listener forwards revenue
 * values as they arrive.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.google.ads.ReportManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.ads.Msg.AdDebugHelper;
import com.ads.Msg.AdmobErrorReporter;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzBannerConfig;
import com.jh.listener.RewardAdListener;
import com.ads.mediation.AdsMediator;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.PriceUtils;

/**
 * admob banner 广告
 */

public class AdmobBannerAdapter2 extends BaseBannerAdapter {

    public static final int ADPLAT_ID = 807;

    /**
     * Ad unit id rebuilt from the first two comma-separated parts of adIdVals.
     */
    private String mPid;
    /**
     * Banner height in pixels, taken from the chosen AdSize and used as the layout height when the
     * view is attached.
     */
    private int mBannerHeight;
    private AdView mBanner = null;
    /**
     * Set by the first open or click of a loaded banner so notifyClickAd runs once per ad; cleared
     * again in onAdLoaded.
     */
    private boolean mHasBannerClick = false;
    /**
     * Cleared when a new AdView is built and set by the first onAdLoaded or onAdFailedToLoad, so a
     * second callback for the same request is ignored.
     */
    private boolean mRequestBack = false;

    /**
     * Mediation adapter class name that served the current banner; it decides whether revenue and
     * request data take the AdMob reporting path.
     */
    private String mBannerLoadName = "";

    public AdmobBannerAdapter2(ViewGroup rootViewGroup, Context ctx, AdzBannerConfig adz,
                               AdPlatConfig adPlatConfig, RewardAdListener listener) {
        super(rootViewGroup, ctx, adz, adPlatConfig, listener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Returns false without requesting on old Android versions and before the mediator reports
        // the game's first scene as loaded.
        if (SystemAdHelper.getInstance().isUnderAndroid6()) {
            return false;
        }
        if (!AdsMediator.getInstance().isGameFirstSceneLoad) {
            AdDebugHelper.LogDByDebug("请求AdmobBanner isGameFirstSceneLoad false");
            return false;
        }
        hideCloseBtn();
        String[] ids = adPlatConfig.adIdVals.split(",");
        log("ids : " + ids);
        if (ids.length < 2) return false;
        // Only the first two comma-separated values are joined back, e.g. "a,b,c" gives "a,b";
        // fewer than two parts is rejected just above.
        mPid = ids[0] + "," + ids[1];
        log("pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        // ctx is cast to Activity here and in the callbacks, so it must be an Activity instance.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // AdView creation and loading are posted to the UI thread; this method returns true as
        // soon as the work is posted, before any load result exists.
        log("start request");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reset before the new view exists so this request's callbacks are not dropped by
                // the previous request's flag.
                mRequestBack = false;
                mBanner = new AdView(ctx);
                mBanner.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue) {
                        AdDebugHelper.LogE(" onPaidEvent Banner micros : " + adValue.getValueMicros());
                        if (adValue != null && adValue.getValueMicros() > 0) {
                            SystemAdHelper.getInstance().reportAppPurchase(adValue.getValueMicros(), adPlatConfig.platId, adzConfig.adzCode, mBannerLoadName, adValue.getPrecisionType());
                            int precision = adValue.getPrecisionType();
                            String sPrecisionValue = PriceUtils.formatPrice(adValue.getValueMicros());
                            // The chain reduces to precision type 3, which is PRECISE in the
                            // AdValue constants; estimated, publisher-provided and unknown values
                            // are only passed to reportAppPurchase above.
                            if (0 != precision && 1 != precision && 2 != precision && 3 == precision) {
                                // Prices from the AdMob adapter go through reportPrice; prices
                                // from other mediated networks go to ReportManager.putPriceValues
                                // instead.
                                if (TextUtils.equals(mBannerLoadName, SystemAdHelper.ADMOB_ADAPTER_NAME)) {
                                    reportPrice(sPrecisionValue, 1);
                                } else {
                                    {
                                        ReportManager.getInstance().putPriceValues(0, sPrecisionValue);
                                    }
                                }
                            }
                        }
                    }
                });
                mBanner.setAdUnitId(mPid);
                AdSize adSize;
                // Portrait sizes the banner from the screen width; landscape uses a fixed 360 dp
                // width, which onAdLoaded matches when it builds the layout params.
                if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
                    int width = CommonUtil.getScreenWidth(ctx);
                    AdDebugHelper.LogDByDebug("竖屏初始化AdmobBanner banner容器宽度 " + width);
                    adSize = getAdSize(width);
                    AdDebugHelper.LogDByDebug("initBanner 原始adSize.getHeight ： " + adSize.getHeight());
                    AdDebugHelper.LogDByDebug("initBanner 原始adSize.getHeightInPixels ： " + adSize.getHeightInPixels(ctx));
                } else {
                    AdDebugHelper.LogDByDebug("横屏初始化AdmobBanner banner容器宽度 " + 360 + "dp");
                    adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, 360);
                }
                mBanner.setAdSize(adSize);
                mBanner.setAdListener(bannerListener);
                mBanner.loadAd(getRequest(ctx));
                // Height is read from the same AdSize so the container built in onAdLoaded is
                // exactly as tall as the requested banner.
                mBannerHeight = adSize.getHeightInPixels(ctx);
                AdDebugHelper.LogDByDebug("initBanner mBannerHeight ： " + mBannerHeight);
            }
        });

        log("return true");
        return true;
    }

    /**
     * Converts a pixel width to dp and asks AdMob for an anchored adaptive size in the current
     * orientation. Widths above 1536 px are capped at 1536 px before conversion: 1080 px at
     * density 2.75 gives 392 dp, while 2000 px at density 2.0 gives 768 dp rather than 1000.
     */
    private AdSize getAdSize(int containerWidthPixels) {
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        float density = outMetrics.density;
        AdDebugHelper.LogDByDebug("初始化AdmobBanner widthPixels " + containerWidthPixels);
        int adWidthDp = (int) (containerWidthPixels / density);
        if (containerWidthPixels > 1536) {
            adWidthDp = (int) (1536 / density);
        }
        AdDebugHelper.LogDByDebug("getAdSize 初始化AdmobBanner density " + density);
        AdDebugHelper.LogDByDebug("getAdSize 初始化AdmobBanner adWidth " + adWidthDp);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, adWidthDp);
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public void onResume() {
        log("onResume");
        // Both lifecycle calls do nothing until a banner has been built.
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
        // Teardown is posted to the UI thread where the AdView was created; clearing its listener
        // before destroy keeps later callbacks from reaching this adapter.
        log("onFinishClearCache");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerListener != null) {
                    bannerListener = null;
                }
                if (mBanner != null) {
                    mBanner.setAdListener(null);
                    mBanner.destroy();
                    mBanner = null;
                }
            }
        });
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // isTimeOut makes later load and failure callbacks return early, so a slow response cannot
        // report success after the timeout.
        isTimeOut = true;
        finish();
    }

    private AdRequest getRequest(Context ctx) {
        return SystemAdHelper.getInstance().getRequest(ctx);
    }

    /**
     * Handles the AdMob callbacks for whichever AdView is current; onAdOpened and onAdClicked
     * share mHasBannerClick, so a click that fires both is reported once.
     */
    private AdListener bannerListener = new AdListener() {

        @Override
        public void onAdOpened() {
            log("Opened");
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }

        @Override
        public void onAdLoaded() {
            // Results arriving after a timeout or while the Activity is finishing are dropped
            // without touching mRequestBack.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (mRequestBack) {
                return;
            }
            mRequestBack = true;
            log("Loaded");
            mHasBannerClick = false;
            // Without response info, mBannerLoadName keeps the previous banner's name, or its
            // empty starting value.
            if (mBanner.getResponseInfo() != null) {
                mBannerLoadName = mBanner.getResponseInfo().getMediationAdapterClassName();
            }
            log(" Banner Loaded name : " + mBannerLoadName);
            // Request data is only reported when the ad was served by the adapter named by
            // SystemAdHelper.ADMOB_ADAPTER_NAME; for any other adapter canReportData is turned off.
            if (!TextUtils.equals(mBannerLoadName, SystemAdHelper.ADMOB_ADAPTER_NAME)) {
                canReportData = false;
            } else {
                canReportData = true;
                reportRequestAd();
                reportRequest();
            }
            AdmobErrorReporter.getInstance().reportAdSuccess();
            notifyRequestAdSuccess();

            RelativeLayout.LayoutParams params;
            // Portrait stretches the container to the parent width; landscape uses 360 dp centred,
            // matching the size requested in startRequestAd.
            if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
            } else {
                params = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 360), mBannerHeight);
                // -1 is RelativeLayout.TRUE, which turns the centring rule on.
                params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            }
            if (rootView != null) {
                // Clearing rootView first replaces any earlier banner, so only one banner view is
                // shown at a time.
                rootView.removeAllViews();
                rootView.addView(mBanner, params);
            }
            // notifyShowAd runs even when rootView is null and nothing was attached.
            notifyShowAd();

        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (mRequestBack) {
                return;
            }
            mRequestBack = true;
            // Failures are counted as requests whichever network was involved, whereas the success
            // path reports them only for the AdMob adapter.
            reportRequestAd();
            log("FailedToLoad = " + loadAdError.getCode() + " " + loadAdError.getMessage());
            notifyRequestAdFail("FailedToLoad = " + loadAdError.getCode());
            AdmobErrorReporter.getInstance().reportErrorMsg(new AdmobErrorReporter.ErrorInfo(loadAdError.getCode(), loadAdError.getMessage()));
        }

        @Override
        public void onAdClosed() {
            log("Closed");
            notifyCloseAd();
        }

        @Override
        public void onAdClicked() {
            // 当广告被点击一次时调用。
            log("onAdClicked");
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }

    };

    /**
     * Prefixes each debug line with the platform id and a fixed adapter tag.
     */
    private void log(String msg) {

        String logTail = adPlatConfig.platId
                + "------A4g Banner ";
        AdDebugHelper.LogDByDebug(logTail + msg);
    }
}
