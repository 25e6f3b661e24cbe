/*
 * Loads one anchored adaptive AdMob banner for an ad slot and puts it into the base class's
 * rootView container. startRequestAd checks the OS level, the first-scene flag, the configured
 * unit id and the Activity, then builds and loads an AdView on the UI thread and returns before
 * any result exists. The bannerListener callbacks report the outcome through the base class's
 * notify methods. mRequestBack lets only the first load or failure of a request count, and
 * isTimeOut drops results that arrive after requestTimeOut. Paid events report revenue, onResume
 * and onPause forward to the AdView, and onFinishClearCache destroys it on the UI thread.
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

public class AdmobBannerAdapter extends BaseBannerAdapter {
    /**
     * AdmobPlus Banner 的广告适配器，实现对接逻辑
     */

    public AdmobBannerAdapter(ViewGroup container, Context context, AdzBannerConfig adzBannerConfig, AdPlatConfig adPlatConfig, RewardAdListener mainListener) {
        super(container, context, adzBannerConfig, adPlatConfig, mainListener);
    }

    /**
     * Created anew by each startRequestAd, added to rootView by onAdLoaded, and destroyed and
     * cleared by onFinishClearCache.
     */
    private AdView mBanner = null;
    private String mPid;
    private boolean mHasBannerClick = false;
    private int mBannerHeight; // 面板高度
    public final static int ADPLAT_ID = 108;//广告平台id
    /**
     * Reset to false on the UI thread at the start of each request and set true by the first load
     * or failure callback, so later callbacks for the same request are ignored.
     */
    private boolean mRequestBack = false;


    /**
     * Mediation adapter class name of the last filled response, empty until a load reports one; it
     * decides whether request data and paid prices are reported by this adapter or sent to
     * ReportManager instead.
     */
    private String mBannerLoadName = "";

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Returning false from any of these checks means no request was started, and no listener
        // callback will follow.
        if(SystemAdHelper.getInstance().isUnderAndroid6()){
            return false;
        }
        if (!AdsMediator.getInstance().isGameFirstSceneLoad) {
            AdDebugHelper.LogDByDebug("请求AdmobBanner isGameFirstSceneLoad false");
            return false;
        }
        hideCloseBtn();
        // The config holds a comma-separated list and only the first entry is used, so "a,b" gives
        // mPid "a". An empty config splits into one empty string, so the length check passes and
        // the isEmpty check rejects it.
        String idVal = adPlatConfig.adIdVals;
        String[] ids = idVal.split(",");
        log("ids : " + ids);
        if (ids.length >= 1) {
            mPid = ids[0];
            log("pid : " + mPid);
            if (TextUtils.isEmpty(mPid)) { // 容错，如果拿到的id为空，直接返回失败
                return false;
            }
        } else {
            return false;
        }
        // 判断活动是否有效
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        log("start request");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRequestBack = false;
                mBanner = new AdView(ctx);
                mBanner.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue value) {
                        AdDebugHelper.LogE(" onPaidEvent Banner micros : " + value.getValueMicros());
                        // Only positive amounts are reported. For the precision type compared
                        // below, the price goes to reportPrice when the banner was served by the
                        // adapter named ADMOB_ADAPTER_NAME, and to ReportManager slot 0 for any
                        // other mediated network.
                        if(value != null && value.getValueMicros() > 0){
                            SystemAdHelper.getInstance().reportAppPurchase(value.getValueMicros(),adPlatConfig.platId, adzConfig.adzCode, mBannerLoadName, value.getPrecisionType());
                            int precisionType = value.getPrecisionType();
                            String price = PriceUtils.formatPrice(value.getValueMicros());
                            if(precisionType == 3){
                                if(TextUtils.equals(mBannerLoadName,SystemAdHelper.ADMOB_ADAPTER_NAME)){
                                    reportPrice(price,1);
                                }else{
                                    ReportManager.getInstance().putPriceValues( 0,price);
                                }
                            }
                        }
                    }
                });
                mBanner.setAdUnitId(mPid);

                AdSize adSize ;
                // In portrait, the screen width in pixels is turned into a capped dp width by
                // getAdSize. In landscape, a fixed 360 dp width is used, which matches the layout
                // width that onAdLoaded uses.
                if(ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                    int widthPixels = CommonUtil.getScreenWidth(ctx);
                    AdDebugHelper.LogDByDebug("竖屏初始化AdmobBanner banner容器宽度 " +widthPixels);
                    adSize = getAdSize(widthPixels);
                    AdDebugHelper.LogDByDebug("initBanner 原始adSize.getHeight ： "+adSize.getHeight());
                    AdDebugHelper.LogDByDebug("initBanner 原始adSize.getHeightInPixels ： "+adSize.getHeightInPixels(ctx));
                }else{
                    AdDebugHelper.LogDByDebug("横屏初始化AdmobBanner banner容器宽度 360dp");
                    adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, 360);
                }

                mBanner.setAdSize(adSize);
                mBanner.setAdListener(bannerListener);
                mBanner.loadAd(getRequest(ctx));
                // Stored right after loadAd is issued; onAdLoaded later reads this pixel height
                // for the container layout params.
                mBannerHeight = adSize.getHeightInPixels(ctx);
                AdDebugHelper.LogDByDebug("initBanner mBannerHeight ： "+mBannerHeight);


            }
        });
        log("return true");
        return true;
    }

    private AdListener bannerListener = new AdListener() {

        @Override
        public void onAdLoaded() {
            // Results after requestTimeOut, or after the Activity is gone, are dropped, so no
            // notification comes after the base class has given up.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (mRequestBack) {
                return;
            }
            mRequestBack = true;
            log("Loaded");

            mHasBannerClick = false;

            if(mBanner.getResponseInfo() != null){
                mBannerLoadName = mBanner.getResponseInfo().getMediationAdapterClassName();
            }

            log(" Banner Loaded name : "+mBannerLoadName);
            // Request counters are reported and canReportData is enabled only for the adapter
            // named ADMOB_ADAPTER_NAME; for other mediated networks, data reporting is switched
            // off for this banner.
            if(!TextUtils.equals(mBannerLoadName,SystemAdHelper.ADMOB_ADAPTER_NAME)){
                canReportData = false;
            }else{
                canReportData = true;
                reportRequestAd();
                reportRequest();
            }
            AdmobErrorReporter.getInstance().reportAdSuccess();
            notifyRequestAdSuccess();
            RelativeLayout.LayoutParams params;
            // The portrait banner spans the full container width. The landscape banner is 360 dp
            // converted to pixels and is centred by the added rule.
            if(ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
            }else{
                int bannerWidth = 360;
                params = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx,bannerWidth),mBannerHeight);
                params.addRule(13,-1);
            }

            // Existing children are removed, so the container holds only this banner.
            if (rootView != null) {
                rootView.removeAllViews();
                rootView.addView(mBanner, params);
            }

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
            // Unlike the success path, a failed request is counted whatever the mediation source.
            reportRequestAd();

            log("FailedToLoad = " + loadAdError.getCode());
            notifyRequestAdFail("FailedToLoad = " + loadAdError.getCode());
            AdmobErrorReporter.getInstance().reportErrorMsg(new AdmobErrorReporter.ErrorInfo(loadAdError.getCode(), loadAdError.getMessage()));
        }


        @Override
        public void onAdOpened() {
            log("Opened");

            // onAdOpened and onAdClicked share mHasBannerClick, which each load resets, so each
            // loaded banner yields at most one click notification.
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }

        @Override
        public void onAdClosed() {
            log("Closed");
            notifyCloseAd();
        }

        @Override
        public void onAdClicked() {
            log("onAdClicked");

            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }

    };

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
        // isTimeOut is set before finish so that any callback still in flight returns early.
        isTimeOut = true;
        finish();
    }

    private AdRequest getRequest(Context context) {
        return SystemAdHelper.getInstance().getRequest(context);
    }
    /**
     * The pixel width is capped at 1536 and then divided by density to get dp. For example, 1080
     * px at density 2.75 gives 392 dp, and 2000 px at density 3 is capped to 1536 and gives 512
     * dp.
     */
    private AdSize getAdSize(int width) {
        Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        AdDebugHelper.LogDByDebug("初始化AdmobBanner widthPixels "+width);
        int adWidth = 0;
        // 像素宽度上限 1536，再按密度换算成 dp
        int bannerAdWidth = 1536;
        if (width > bannerAdWidth) {
            width = bannerAdWidth;
        }
        adWidth = (int) ( width / density);

        AdDebugHelper.LogDByDebug("getAdSize 初始化AdmobBanner density "+density);
        AdDebugHelper.LogDByDebug("getAdSize 初始化AdmobBanner adWidth "+adWidth);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, adWidth);
    }


    /**
     * Every message is prefixed with the platform id, so logs from different platform adapters can
     * be told apart.
     */
    private void log(String msg) {
        String strTAG = adPlatConfig.platId + "------" + "Admob Banner ";
        AdDebugHelper.LogDByDebug(strTAG + msg);
    }
}
