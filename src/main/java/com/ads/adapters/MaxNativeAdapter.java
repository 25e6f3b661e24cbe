/*
 * Requests one AppLovin MAX view in MREC format and hands it to the caller as a single
 * NativeAdData that wraps the view. startRequestAd reads the ad unit id, attaches load and revenue
 * listeners, sizes the view to 300x250 dp and starts the load. The load listener delivers at most
 * one success or failure per request, guarded by mNativeBack and the timeout flag. The network
 * name that served the ad, kept in mNativeLoadName, chooses which platform id is reported and
 * where prices go. The view is destroyed on hide, click, load or display failure, removal or cache
 * clearing.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.google.ads.MaxReportManager;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig;
import com.jh.listener.NativeAdListener;
import com.ads.Msg.AdDebugHelper;
import com.weltaria.ad.FeedAdsType;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.PriceUtils;
import com.weltaria.game.UserGameHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MaxNativeAdapter extends AbstractAdapter {
    /**
     * Passed as the platform id with every positive revenue report, whatever network served the
     * ad.
     */
    public static final int ADPLAT_ID = 760;
    /**
     * Base platform id restored into adPlatConfig when the AppLovin network serves the ad.
     */
    private int platId;
    private String mPid;
    /**
     * Set true on a successful load and false on a failed one.
     */
    private boolean mNativeLoad;
    /**
     * Marks that this request's load result was already delivered; later callbacks are ignored
     * until the next request resets it.
     */
    private boolean mNativeBack;
    private String mNativeLoadName;

    private MaxAdView nativeAdView;
    private static final String NETWORKNAME = "AppLovin";
    private static final String NETWORKNAME_EXCHANGE = "APPLOVIN_EXCHANGE";

    public MaxNativeAdapter(Context ctx, AdzConfig pinfo, AdPlatConfig platformConfig, NativeAdListener listener) {
        super(ctx, pinfo, platformConfig, listener);
    }

    @Override
    public boolean startRequestAd(int time) {
        // adIdVals is comma-separated and only the first entry is used as the ad unit id, so
        // "u1,u2" gives mPid "u1".
        String[] adid = adPlatConfig.adIdVals.split(",");
        // Both flags are reset so each new request can deliver exactly one result.
        mNativeLoad = false;
        mNativeBack = false;

        if (adid.length < 1) {
            return false;
        }
        mPid = adid[0];
        log("广告开始 pid : " + mPid);
        // An exchange load writes 805 into adPlatConfig.platId, so 805 is not copied back here;
        // platId keeps the id it held before.
        if (adPlatConfig.platId != 805) {
            platId = adPlatConfig.platId;
        }
        log("广告开始 platId : " + platId);

        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        // ctx is cast to Activity, and no view is built once that activity is finishing.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            nativeAdView = new MaxAdView(mPid, MaxAdFormat.MREC, (Activity) ctx);

            //添加广告监听器
            nativeAdView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdExpanded(MaxAd ad) {
                    log(" Native  onAdExpanded : ");
                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                    log(" Native  onAdCollapsed : ");

                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    log(" Native  onAdLoaded : ");
                    // Results that arrive after the timeout, or after the activity is gone, are
                    // dropped.
                    if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                        return;
                    }
                    if (mNativeBack) {
                        log("信息流已回调成功，不重复触发");
                        return;
                    }
                    mNativeBack = true;
                    mNativeLoad = true;
                    if (ad.getNetworkName() != null) {
                        mNativeLoadName = ad.getNetworkName();
                    }
                    log(" native Loaded name : " + mNativeLoadName);
                    // mNativeLoadName keeps its previous value when the network name is null, so a
                    // stale name can decide the branch; a null at first load takes the default
                    // branch.
                    switch (mNativeLoadName == null ? "" : mNativeLoadName) {
                        // The AppLovin network restores the base platform id before the request is
                        // reported.
                        case NETWORKNAME:
                            canReportData = true;
                            adPlatConfig.platId = platId;
                            reportRequestAd();
                            reportRequest();
                            break;
                        // Exchange loads are reported under platform id 805 instead.
                        case NETWORKNAME_EXCHANGE:
                            canReportData = true;
                            adPlatConfig.platId = 805;
                            reportRequestAd();
                            reportRequest();
                            break;
                        default:
                            // Any other network turns data reporting off and reports nothing for
                            // the request.
                            canReportData = false;
                            break;
                    }
                    // The loaded view is wrapped in a one-item list and handed to the listener.
                    NativeAdData nativeAdData = setNativeAdsInfo();
                    List<NativeAdData> nativeAdDataList = new ArrayList<>();
                    nativeAdDataList.add(nativeAdData);
                    log("requestNativeAds onAppInstallAdLoaded  request success");
                    notifyRequestAdSuccess(nativeAdDataList);
                    // The view stays hidden until onShowNativeAd, and auto refresh is paused right
                    // away so the delivered ad is not replaced.
                    nativeAdView.setVisibility(View.GONE);
                    nativeAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                    nativeAdView.stopAutoRefresh();
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    log(" Native  onAdDisplayed : ");
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    log(" Native  onAdHidden : ");
                    nativeAdView.destroy();
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    log(" Native  onAdClicked : ");
                    notifyClickAd();
                    nativeAdView.destroy();
                    // The click also triggers the game-over callback with argument 3.
                    UserGameHelper.requestGameOverBigAdsCallback(3);
                }

                @Override
                public void onAdLoadFailed(String s, MaxError maxError) {
                    log(" Native  onAdLoadFailed s : " + s + " getCode : " + maxError.getCode() + " getMessage : " + maxError.getMessage());
                    if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                        return;
                    }
                    if (mNativeBack) {
                        log("信息流已回调失败，不重复触发");
                        return;
                    }
                    mNativeBack = true;
                    // A failure still reports the request, but with mNativeLoad false, then the
                    // view is destroyed.
                    mNativeLoad = false;
                    reportRequestAd();
                    notifyRequestAdFail("requestNativeAds onAdFailedToLoad" + maxError.getCode());
                    nativeAdView.destroy();
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    log(" Native  onAdDisplayFailed : ");
                    nativeAdView.destroy();
                }
            });

            //添加收益监听
            nativeAdView.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    if (ad != null && ad.getRevenue() > 0) {
                        // Every positive revenue is sent here first, before the precision check
                        // that gates the price reports below.
                        SystemAdHelper.getInstance().reportMaxAppPurchase(ad.getRevenue(), ADPLAT_ID, adzConfig.adzCode, mNativeLoadName, ad.getRevenuePrecision());
                        String onlinePrecision = ad.getRevenuePrecision();
                        String price = PriceUtils.formatPrice(ad.getRevenue());
                        // Prices go out only when precision is exact, or estimated for Facebook;
                        // other estimated or undisclosed values are not sent. A precision of null
                        // would throw here.
                        if (onlinePrecision.equals("exact") || (onlinePrecision.equals("estimated") && "Facebook".equals(ad.getNetworkName()))) {
                            // Prices from the AppLovin network go through reportPrice with type 1;
                            // those from other networks go to MaxReportManager under the pid from
                            // getReportPid with type 3.
                            if (TextUtils.equals(mNativeLoadName, "AppLovin")) {
                                reportPrice(price, 1);
                            } else {
                                String pid = getReportPid(ad, 3);
                                MaxReportManager.getInstance().reportPrice(pid, price);
                            }
                        }
                    }
                }
            });

            nativeAdView.setLayoutParams(new FrameLayout.LayoutParams(CommonUtil.dip2px(ctx, 300), CommonUtil.dip2px(ctx, 250)));
            nativeAdView.loadAd();
            return true;
        }
        return false;
    }

    /**
     * For Chartboost, IronSource, Verve or hybid (any letter case) the type digit is appended to a
     * non-empty placement, so placement "p12" with type 3 gives "p123"; an empty placement and any
     * other network's placement are returned unchanged.
     */
    private String getReportPid(MaxAd ad, int type) {
        String pid;
        String name = ad.getNetworkName();
        String networkPlacement = ad.getNetworkPlacement();
        if (name.equals("Chartboost") || name.equals("IronSource") ||
                name.equals("Verve") || name.equalsIgnoreCase("hybid")) {
            if (!TextUtils.isEmpty(networkPlacement)) {
                pid = networkPlacement + type;
            } else {
                pid = networkPlacement;
            }
        } else {
            pid = networkPlacement;
        }
        return pid;
    }

    /**
     * Packs the view as the content map's parent_view with type DATA_VIEW; the listener's show
     * callback makes the view visible and its remove callback destroys it.
     */
    private NativeAdData setNativeAdsInfo() {
        NativeAdData nativeAd = new NativeAdData(new NativeAdData.NativeAdListener() {
            @Override
            public void onShowNativeAd(View view) {
                log("onShowNativeAd");
                notifyShowAd();
                nativeAdView.setVisibility(View.VISIBLE);
                nativeAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                nativeAdView.stopAutoRefresh();
            }

            @Override
            public void onClickNativeAd(View view) {
                log("onClickNativeAd");
            }

            @Override
            public void onRemoveNativeAd(View view) {
                log("onRemoveNativeAd");
                nativeAdView.destroy();
            }
        });
        HashMap<String, Object> maps = new HashMap<String, Object>();
        maps.put("ration_name", "MAX");
        maps.put("company", "MAX");
        maps.put("parent_view", nativeAdView);
        maps.put("type", FeedAdsType.DATA_VIEW);
        nativeAd.setContent(maps);
        return nativeAd;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // The listener is cleared before destroy so no late callback reaches this adapter; the
        // field is nulled so this runs only once.
        if (null != nativeAdView) {
            nativeAdView.setListener(null);
            nativeAdView.destroy();
            nativeAdView = null;
        }
    }

    @Override
    public int getCostomSkipOutTime() {
        // A request that takes longer than 10 seconds (10000 ms) is treated as timed out.
        return 10 * 1000;
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean isCacheRequest() {
        // This adapter does not take part in cached requests.
        return false;
    }

    private void log(String msg) {
        // Log lines are prefixed with the current platform id, which changes after exchange loads.
        String tag = adPlatConfig.platId + "------Max Native ";
        AdDebugHelper.LogDByDebug(tag + msg);
    }
}
