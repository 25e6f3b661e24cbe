/*
 * Wraps an AppLovin MAX adaptive banner in the shared banner adapter. startRequestAd builds a
 * MaxAdView for the first id in adIdVals, attaches an event listener and a revenue listener,
 * computes the banner height and starts the load. The first load result on a view is handled once,
 * guarded by isLoadBack and the base timeout flag. On success the adapter picks the reporting
 * platform id from the winning network's name, puts the view into rootView and notifies. onPause
 * and onResume stop and restart auto refresh, and onFinishClearCache destroys the view on the UI
 * thread.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ads.Msg.AdDebugHelper;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.ads.MaxReportManager;
import com.jh.listener.RewardAdListener;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzBannerConfig;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.PriceUtils;

//AppLovin Max 横幅广告
public class MaxBannerAdapter extends BaseBannerAdapter {

    public final static int ADPLAT_ID = 760;

    private static final String NETWORKNAME = "AppLovin";

    private static final String NETWORKNAME_EXCHANGE = "APPLOVIN_EXCHANGE";

    private String mPid;

    private MaxAdView bannerAdView;

    /**
     * Set by the first load callback on the view. Later onAdLoaded calls on the same view, such as
     * those from auto refresh, return early, so reporting and layout run once per request.
     */
    private boolean isLoadBack = false;

    /**
     * Network name of the last loaded ad. It selects how the request is reported and how a price
     * is reported.
     */
    private String mBannerLoadName;

    /**
     * Pixel height computed in startRequestAd before loadAd; onAdLoaded reads it for the layout
     * params.
     */
    private int mBannerHeight;

    /**
     * The configured platform id, saved here because onAdLoaded may overwrite adPlatConfig.platId
     * with 805.
     */
    private int platId;

    public MaxBannerAdapter(ViewGroup container, Context context, AdzBannerConfig adzBannerConfig, AdPlatConfig adPlatConfig, RewardAdListener rewardAdListener) {
        super(container, context, adzBannerConfig, adPlatConfig, rewardAdListener);
    }

    @Override
    public boolean startRequestAd() {
        String[] reqIdList = adPlatConfig.adIdVals.split(",");
        if (reqIdList.length < 1) {
            return false;
        }
        mPid = reqIdList[0];
        log("广告开始 pid : " + mPid);
        // Skipping 805 keeps the saved id across requests. With a config of 760, platId becomes
        // 760. An exchange load then sets the config to 805, the next request leaves platId at
        // 760, and an AppLovin load writes 760 back.
        if (adPlatConfig.platId != 805) {
            platId = adPlatConfig.platId;
        }
        log("广告开始 platId : " + platId);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        isLoadBack = false;
        bannerAdView = new MaxAdView(mPid, (Activity) ctx);
        bannerAdView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
                log(" Banner onAdExpanded : ");
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                log(" Banner onAdCollapsed : ");
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                log(" Banner onAdLoaded : ");
                // Results that arrive after a timeout or while the activity is finishing are
                // dropped.
                if (isTimeOut || ctx == null || ((Activity)ctx).isFinishing()) {
                    return;
                }
                if (isLoadBack) {
                    return;
                }
                isLoadBack = true;
                // If the network name is null, the name from the previous load is kept. If no name
                // has ever been set, the switch below takes its default branch.
                if (ad.getNetworkName() != null) {
                    mBannerLoadName = ad.getNetworkName();
                }
                log(" Banner Loaded name : " + mBannerLoadName);
                // null is mapped to "" because a switch on a null String throws. AppLovin reports
                // under the saved platId and the exchange reports under 805. Any other network
                // disables data reporting and skips the request reports.
                switch (mBannerLoadName == null ? "" : mBannerLoadName){
                    case NETWORKNAME:
                       canReportData = true;
                       adPlatConfig.platId = platId;
                       reportRequestAd();
                       reportRequest();
                        break;
                    case NETWORKNAME_EXCHANGE:
                        canReportData = true;
                        adPlatConfig.platId = 805;
                        reportRequestAd();
                        reportRequest();
                        break;
                    default:
                        canReportData = false;
                        break;
                }
                hideCloseBtn();
                notifyRequestAdSuccess();
                RelativeLayout.LayoutParams params = null;
                // Portrait uses full width. Landscape uses a fixed 360dp width, the same width the
                // height was computed for at startRequestAd.
                if(ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
                    params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, mBannerHeight);
                }else{
                    params = new RelativeLayout.LayoutParams(
                            CommonUtil.dip2px(ctx,360), mBannerHeight);
                }
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                bannerAdView.setLayoutParams(params);
                if (rootView != null) {
                    // Existing children are cleared so rootView holds only this banner.
                    rootView.removeAllViews();
                    rootView.addView(bannerAdView);
                }
                notifyShowAd();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                log(" Banner onAdDisplayed : ");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                log(" Banner onAdHidden : ");
                notifyCloseAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                log(" Banner onAdClicked : ");
                notifyClickAd();
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                log(" Banner onAdLoadFailed code: " + maxError.getCode() + " msg: " + maxError.getMessage());
                if (isTimeOut || ctx == null || ((Activity)ctx).isFinishing()) {
                    return;
                }
                if (isLoadBack) {
                    return;
                }
                isLoadBack = true;
                // A failure still reports the request and passes the numeric error code as text.
                reportRequestAd();
                notifyRequestAdFail(maxError.getCode() + "");
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                log(" Banner onAdDisplayFailed : ");
            }
        });
        bannerAdView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                // Revenue events with zero revenue are not reported.
                if(ad != null && ad.getRevenue() > 0){
                    SystemAdHelper.getInstance().reportMaxAppPurchase(ad.getRevenue(), ADPLAT_ID, adzConfig.adzCode, mBannerLoadName, ad.getRevenuePrecision());
                    //上报价格
                    String precision = ad.getRevenuePrecision();
                    String price = PriceUtils.formatPrice(ad.getRevenue());
                    // getNetworkName() can return null here; it then matches no network.
                    if(precision.equals("exact") || (precision.equals("estimated") && "Facebook".equals(ad.getNetworkName()))){
                        // AppLovin winners use the base reportPrice. Other networks report through
                        // MaxReportManager with the pid built by getReportPid with order 0.
                        if(TextUtils.equals(mBannerLoadName, "AppLovin")){
                            reportPrice(price, 1);
                        }else{
                            //非appLovin渠道的广告上报使用制定信息
                            String pid = getReportPid(ad, 0);
                            MaxReportManager.getInstance().reportPrice(pid, price);
                        }
                    }
                }
            }
        });
        // The adaptive height is in dp, based on the activity width in portrait and on 360dp in
        // landscape. It is converted to px before loadAd so onAdLoaded can use it.
        int height = 0;
        if(ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            height = MaxAdFormat.BANNER.getAdaptiveSize((Activity)ctx).getHeight();
        }else{
            height = MaxAdFormat.BANNER.getAdaptiveSize(360, ctx).getHeight();
        }
        mBannerHeight = AppLovinSdkUtils.dpToPx(ctx, height);
        bannerAdView.setExtraParameter( "adaptive_banner", "true" );
        bannerAdView.loadAd();
        return true;
    }

    /**
     * For Chartboost, IronSource, Verve or hybid (hybid in any letter case), a non-empty placement
     * gets the order appended: "123" with order 0 becomes "1230". Other networks return the
     * placement unchanged.
     */
    private String getReportPid(MaxAd ad, int order){
        String name = ad.getNetworkName();
        String pid = ad.getNetworkPlacement();
        if(name.equals("Chartboost") || name.equals("IronSource") || name.equals("Verve") || name.equalsIgnoreCase("hybid")) {
            if (!TextUtils.isEmpty(pid)) {
                pid = pid + order;
            }
        }
        return pid;
    }

    @Override
    public void onResume() {
        log("onResume");
        if (bannerAdView != null) {
            bannerAdView.setVisibility(View.VISIBLE);
            // Restarts the auto refresh that onPause stopped.
            bannerAdView.startAutoRefresh();
        }
    }

    @Override
    public void onPause() {
        log("onPause");
        if (bannerAdView != null) {
            bannerAdView.setVisibility(View.GONE);
            // 关闭后台轮播刷新
            bannerAdView.setExtraParameter( "allow_pause_auto_refresh_immediately", "true" );
            bannerAdView.stopAutoRefresh();
        }
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bannerAdView != null) {
                    bannerAdView.setListener(null);
                    bannerAdView.destroy();
                    bannerAdView.removeAllViews();
                    bannerAdView = null;
                }
            }
        });
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // isTimeOut is set before finish so that late load callbacks return early.
        isTimeOut = true;
        finish();
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Max Banner ";
        AdDebugHelper.LogDByDebug(tag + msg);
    }

    @Override
    public int getCostomSkipOutTime() {
        // Timeout in milliseconds: 10 seconds.
        return 10 * 1000;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }
}
