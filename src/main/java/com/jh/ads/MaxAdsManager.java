/*
 * Connects the AppLovin MAX mediation SDK to the AdsProvider interface, serving a banner, an
 * interstitial, a rewarded video and an MREC view that is handed out as a native ad. Each format
 * follows the same path: an init or request method stores its config and listener, builds the MAX
 * object, attaches a load/display listener and a revenue listener, records a start time and starts
 * loading. SDK callbacks then forward results to the game's listener and send numbered report
 * lines through ReportManager2, all built from getReportMap. startRquestAds must run first,
 * because it stores mContext and creates mHandler, which the init methods and the retry code rely
 * on.
 */
package com.jh.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.adapters.AmazonAdRequestUtil;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.ads.MaxReportManager;
import com.google.ads.consent.GDPRHelper;
import com.ads.adapters.NativeAdData;
import com.ads.adapters.SystemAdHelper;
import com.jh.config.AdzBannerConfig;
import com.jh.config.AdzConfig;
import com.jh.config.AdzConfig4;
import com.jh.config.AdzNativeConfig;
import com.jh.config.AdzConfig3;
import com.jh.config.SplashAdzConfig;
import com.jh.configmanager.AdTypes;
import com.jh.listener.AdCallbackListener;
import com.jh.listener.AdEventListener;
import com.jh.listener.AdStateListener;
import com.jh.listener.NativeAdLoadListener;
import com.jh.listener.VideoEventListener;
import com.ads.mediation.AdsMediator;
import com.ads.mediation.ReportManager2;
import com.ads.Msg.AdDebugHelper;
import com.ads.Msg.AdNumLimiter;
import com.weltaria.ad.FeedAdsType;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.PriceUtils;
import com.weltaria.game.UserGameHelper;
import com.weltaria.common.utils.StatisticUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One shared instance, reached through getInstance, holds all ad state in instance fields. Each
 * init or request call replaces that format's MAX object, so only one banner, interstitial,
 * rewarded ad and native view are tracked at a time.
 */
public class MaxAdsManager extends AdsProvider {

    /**
     * Prefix for every debug log line written through log() and for the error-level report logs.
     */
    private static String TAG = "DAUAdsManagerMax ";

    /**
     * Built anew by each initBanner call. It is null before the first call and after
     * reSetBannerConfig destroys it, and showBannerView and setBannerVisibility check for that.
     */
    private MaxAdView bannerAdView;
    /**
     * Replaced on each requestNativeAds call; the NativeAdData callbacks and the destroy calls act
     * on whichever view is current when they run.
     */
    private MaxAdView nativeAdView;
    /**
     * Replaced on each initInterstitial call. Delayed retry runnables read this field when they
     * fire, so they load the current object, not the one that failed.
     */
    private MaxInterstitialAd interstitialAd;
    /**
     * Obtained by ad unit id in initVideo; showVideo and isVideoReady return quietly while it is
     * null.
     */
    private MaxRewardedAd rewardedAd;
    /**
     * Created lazily inside the class lock in getInstance.
     */
    static MaxAdsManager instance;

    //配置参数
    private RelativeLayout mBannerContainer;
    /**
     * Pixel height worked out in initBanner from the adaptive banner height in dp. It stays 0
     * until then, and getBannerHeight falls back to the superclass value while it is 0.
     */
    private int mBannerHeight;
    /**
     * Set by showBanner and cleared by hiddenBanner. onAdLoaded reads it to decide between showing
     * and hiding a freshly loaded banner, and setBannerVisibility does nothing while it is false.
     */
    private boolean mGameShowBanner;//控制banner显示的状态
    private AdzBannerConfig mDAUBannerConfig;
    /**
     * 2 places the banner at the top; 1 and any other value place it at the bottom (see
     * showBannerView).
     */
    private int mBannerPosition;
    private AdCallbackListener mDAUBannerListener;
    private AdzConfig4 mDAUInterstitialConfig;
    private AdStateListener mDAUInterstitialListener;
    private AdzNativeConfig mDAUNativeConfig;
    private NativeAdLoadListener mDAUNativeListener;
    private AdzConfig3 mDAUVideoConfig;
    private VideoEventListener mDAUVideoListener;
    /**
     * Created in startRquestAds with the no-argument constructor, so it posts to the looper of the
     * thread that called it. Every reload runnable and the native timeout run here.
     */
    private Handler mHandler;

    //提供接口或者广告平台的参数
    private int DELAY_TIME = 30 * 1000;  //间隔30秒重试
    private static int NATIVE_TIME_OUT = 30 * 1000;  //30秒内未返回，也要调用失败
    /**
     * Set to true by every reportShowAd and cleared by reportClickAd. As a result, at most one
     * click is reported per show, and the flag is shared across all formats.
     */
    private boolean canReportClick = false;//防止重复上报点击
    /**
     * Works the same way for reportVideoCompleted: it is armed by each show report and spent by
     * the first completion report.
     */
    private boolean canReportVideoCompleted = false;
    /**
     * True only after a successful native load for the current request; the timeout runnable only
     * logs it.
     */
    private boolean mNativeLoad = false;
    /**
     * Marks that the native listener already got its one result for the current request. Whichever
     * comes first among onAdLoaded, onAdLoadFailed and the timeout sets it, and the others then
     * return early.
     */
    private boolean mNativeBack = false;
    /**
     * Kept so the next request can cancel the previous pending timeout before posting its own.
     */
    private Runnable mNativeTimeOutRunnable;

    //加载成功的广告平台名
    private String mBannerLoadName, mIntersLoadName, mVideoLoadName, mNativeLoadName;
    //广告加载失败重试的策略
    private int reloadAdType = 1;//1 ：固定间隔重试 2 ：失败后指数退避
    //广告请求的开始时间
    private double bannerStartTime = 0, interStartTime = 0, videoStartTime = 0, nativeStartTime = 0;
    //广告加载失败重试的次数
    private int reloadInterCount = 0, reloadVideoCount = 0;



    //dau
    private static String NETWORKNAME = "AppLovin";
    /**
     * MaxAd.getNetworkName() is compared against these two names. A match picks PLATFORM or
     * PLATFORM_EXCHANGE for the per-network reports, and any other network name skips those
     * reports entirely.
     */
    private static String NETWORKNAME_EXCHANGE = "APPLOVIN_EXCHANGE";

    /**
     * platformId written into report maps. PLATFORM_EXCHANGE replaces it only in per-network
     * reports for ads whose network name equals NETWORKNAME_EXCHANGE.
     */
    private static int PLATFORM = 760;
    private static int PLATFORM_EXCHANGE = 805;
    private static long ONE_HOUR_TIME = 3600L;

    /**
     * Set in startRquestAds and cast to Activity by the init methods, so it must be an Activity.
     */
    private Context mContext;

    //dau 广告点击关卡上报
    private static final int[] ads_clcik_nums = new int[]{1, 3, 5, 10, 20, 50, 100, 200, 500, 1000};
    /**
     * Parallel to ads_clcik_nums: when a running count equals the i-th threshold, the i-th level
     * is reported. For example, the 10th count gives level 4 and the 1000th gives level 10, and
     * counts between thresholds report nothing.
     */
    private static final int[] ads_clcik_levels = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10};


    //广告事件上报
    private String[] dbt_ad_adzCode = new String[]{"BANNER", "INTERSTITAL", "SPLASH", "NATIVE_BIG", "VIDEO"};
    /**
     * Indexed by the type passed to adsOnNewEvent (0 request, 1 success, 2 show, 3 click, 6 video
     * complete), while dbt_ad_adzCode above is indexed by config.adzType from 0 to 4.
     */
    private String[] dbt_ad_event = new String[]{"dbt_ad_request", "dbt_ad_success", "dbt_ad_show", "dbt_ad_click", "dbt_ad_showTimeOut", "dbt_ad_cacheTimeOut",
            "dbt_ad_videoComplete", "dbt_ad_requestError", "dbt_ad_showError"};

    /**
     * Double-checked creation under the class lock; later calls return the same object typed as
     * AdsProvider.
     */
    public static AdsProvider getInstance() {
        if (instance == null) {
            synchronized (MaxAdsManager.class) {
                if (instance == null) {
                    instance = new MaxAdsManager();
                }
            }
        }
        return instance;
    }


    /**
     * Max SDK初始化
     */
    @Override
    public void startRquestAds(Context context) {
        // Stored before SDK initialisation because the init callback and every later init method
        // read mContext.
        mContext = context;

        // The mediation provider is set on the SDK instance before initializeSdk so that the SDK
        // starts up as MAX.
        AppLovinSdk.getInstance(context).setMediationProvider("max");
        AppLovinSdk.initializeSdk(context, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                log(" onSdkInitialized. " + configuration);
                // Only when the SDK reports that a consent dialog applies does this code write a
                // consent value. The other two states are only logged.
                if (configuration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.APPLIES) {
                    log("Show user consent dialog hasUserConsent " + AppLovinPrivacySettings.hasUserConsent(context));
                    log("Show user consent dialog isUserConsentSet " + AppLovinPrivacySettings.isUserConsentSet(context));

                    // A consent value already recorded with the SDK is kept, and GDPRHelper is not
                    // consulted.
                    if (AppLovinPrivacySettings.isUserConsentSet(context)) return;

                    // Consent is written only when GDPRHelper places the user in the EEA or an
                    // unknown location. Otherwise the SDK's consent stays unset.
                    boolean isEu = GDPRHelper.getInstance().isRequestLocationInEeaOrUnknown(mContext);
                    boolean isConsent = GDPRHelper.getInstance().isAllowShowPersonalAds(context);
                    AdDebugHelper.LogDByDebug("Max 初始化成功 GDPR是否位于欧盟：" + isEu + " GDPR是否同意个性化广告：" + isConsent);
                    if (isEu) {
                        // GDPRHelper's personalised-ads answer is copied directly into the SDK's
                        // user-consent setting.
                        if (isConsent) {
                            AppLovinPrivacySettings.setHasUserConsent(true, mContext);
                        } else {
                            AppLovinPrivacySettings.setHasUserConsent(false, mContext);
                        }
                    }
                } else if (configuration.getConsentDialogState() == AppLovinSdkConfiguration.ConsentDialogState.DOES_NOT_APPLY) {
                    log("No need to show consent dialog");
                } else {
                    log("Consent dialog state is unknown");
                }

            }
        });

        // Created after initializeSdk has been called; the init callback above does not use it.
        mHandler = new Handler();
        // Read from the online config key max_fail_reload_type, with 2 passed as the default. A
        // value of 1 retries failed interstitial and video loads every 30 s, 2 uses exponential
        // backoff, and any other value schedules no retry.
        reloadAdType = PriceUtils.parseIntOrDefault(BaseActivityHelper.getOnlineConfigParams("max_fail_reload_type"),2);
        log(" 插屏、视频 loadFail重请求方式 : "+reloadAdType);
    }



    //获取上报价格用的placement id，部分平台需拼接广告类型
    private String getReportPid(MaxAd ad, int type) {
        // For the four network names tested below, a non-empty placement id gets the format code
        // appended. For example, placement "abc" with type 1 becomes "abc1". Callers pass 0 for
        // banner, 1 for interstitial, 3 for native and 4 for video, and an empty placement is
        // returned unchanged.
        String network_name = ad.getNetworkName();
        String network_placement_Id = ad.getNetworkPlacement();
        if (network_name.equals("Chartboost") || network_name.equals("IronSource") || network_name.equals("Verve") || network_name.equalsIgnoreCase("hybid")) {
            if (!TextUtils.isEmpty(network_placement_Id)) {
                return network_placement_Id + type;
            } else {
                return network_placement_Id;
            }
        } else {
            return network_placement_Id;
        }
    }

    /**
     * Builds a new MaxAdView for the config's ad unit and wires load, click and revenue reporting.
     * It then computes the adaptive height and either loads the ad or hands the view to
     * AmazonAdRequestUtil. The view is only added to the screen later, by showBannerView.
     */
    @Override
    public void initBanner(final AdzBannerConfig config, final Context context, final AdCallbackListener listener) {
        log(" initBanner config : "+config);
        mDAUBannerConfig = config;
        mDAUBannerListener = listener;

        // The full-screen overlay container is created and added to the activity only once per
        // manager. Later calls reuse it even if a different context is passed.
        if (mBannerContainer == null) {
            mBannerContainer = new RelativeLayout(context);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            ((Activity) context).addContentView(mBannerContainer, rl);
        }

        log(" loadBanner ");
        // Uses mContext rather than the context argument, so startRquestAds must already have run.
        bannerAdView = new MaxAdView(mDAUBannerConfig.adzUnionIdVals, (Activity) mContext);
        bannerAdView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd maxAd) {
                log(" Banner onAdExpanded : ");
            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {
                log(" Banner onAdCollapsed : ");
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                log(" Banner toString : "+maxAd.toString());
                //请求成功
                if(!mGameShowBanner){
                    bannerAdView.setVisibility(View.GONE);
                    bannerAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                    bannerAdView.stopAutoRefresh();
                }else {
                    AdDebugHelper.LogDByDebug("max loaded显示Banner");
                    // When the game wants a banner, showBanner attaches the view if needed, makes
                    // it visible and restarts refresh.
                    showBanner(mBannerPosition);
                }
                mBannerLoadName = maxAd.getNetworkName();
                log(" Banner onAdLoaded networkName: "+mBannerLoadName);

                // Per-network request, success and show reports go out only for the bidding and
                // exchange networks. Here the show report is sent at load time, even when the
                // banner was just hidden above.
                if (TextUtils.equals(mBannerLoadName, NETWORKNAME)) {
                    log(" Banner onAdLoaded Applovin Bidding");
                    reportRequestAd(mDAUBannerConfig,false);
                    reportRequestAdScucess(mDAUBannerConfig,false,bannerStartTime);
                    reportShowAd(mDAUBannerConfig, false);
                } else if (TextUtils.equals(mBannerLoadName, NETWORKNAME_EXCHANGE)) {
                    log(" Banner onAdLoaded Applovin Exchange");
                    reportRequestAd(mDAUBannerConfig,true);
                    reportRequestAdScucess(mDAUBannerConfig,true,bannerStartTime);
                    reportShowAd(mDAUBannerConfig, true);
                }
                // The rota request and success reports are sent for every network, using the
                // bidding platformId.
                reportRotaRequestAd(mDAUBannerConfig);
                reportRotaRequestAdSuccess(mDAUBannerConfig,bannerStartTime);
                // Reset after reporting, so the next refresh load measures its fill time from this
                // load.
                bannerStartTime = System.currentTimeMillis();
                // Both callbacks fire on every load, including refreshes.
                mDAUBannerListener.onReceiveAdSuccess();
                mDAUBannerListener.onShowAd();
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                log(" Banner onAdDisplayed : ");
                //发起展示
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                log(" Banner onAdHidden : ");
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                log(" Banner onAdClicked : ");
                //点击广告
                mDAUBannerListener.onClickAd();
                // The listener always hears about the click, but the click report is sent only for
                // the two named networks and only once per show (see canReportClick).
                if (TextUtils.equals(mBannerLoadName, NETWORKNAME)) {
                    reportClickAd(mDAUBannerConfig, false);
                } else if (TextUtils.equals(mBannerLoadName, NETWORKNAME_EXCHANGE)) {
                    reportClickAd(mDAUBannerConfig, true);
                }

            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                log(" Banner onAdLoadFailed : ");

                // A failure is reported as a request with the bidding platformId, whatever network
                // was tried. No reload is scheduled here.
                reportRequestAd(mDAUBannerConfig,false);
                reportRotaRequestAd(mDAUBannerConfig);
                reportRotaRequestAdFail(mDAUBannerConfig);
                mDAUBannerListener.onReceiveAdFailed(" Banner FailedToLoad = " + maxError.getCode());
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                log(" Banner onAdDisplayFailed : ");
            }
        });

        bannerAdView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // Only positive revenue is reported. Every such ad goes to reportMaxAppPurchase,
                // and a price report follows only when the precision check below passes.
                if (ad != null && ad.getRevenue() > 0) {
                    SystemAdHelper.getInstance().reportMaxAppPurchase(ad.getRevenue(), PLATFORM, mDAUBannerConfig.adzCode,mBannerLoadName,ad.getRevenuePrecision());
                    String revenuePrecision = ad.getRevenuePrecision();
                    String price = PriceUtils.formatPrice(ad.getRevenue());
                    // A price is reported for "exact" revenue, or for "estimated" revenue when the
                    // network name matches the one literal tested here. All other precisions send
                    // no price.
                    if (revenuePrecision.equals("exact") || (revenuePrecision.equals("estimated") && "Facebook".equals(ad.getNetworkName()))) {
                        // The bidding network's own price goes through reportPrice with priceType
                        // 1. Any other network, including the exchange, goes through
                        // MaxReportManager, keyed by getReportPid with banner code 0.
                        if (TextUtils.equals(mBannerLoadName, NETWORKNAME)) {
                            reportPrice(mDAUBannerConfig,price, 1);
                        }else {
                            String network_placement_Id = getReportPid(ad, 0);
                            MaxReportManager.getInstance().reportPrice(network_placement_Id, price);
                        }
                    }
                }
            }
        });

        int bannerHeight;
        // In portrait the adaptive height is computed for the activity's width; in landscape it is
        // computed for a 360 dp width, which matches the 360 dp width showBannerView uses there.
        // The dp height is then converted to pixels.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            bannerHeight = MaxAdFormat.BANNER.getAdaptiveSize((Activity) mContext).getHeight();
        } else {
            bannerHeight = MaxAdFormat.BANNER.getAdaptiveSize(360, mContext).getHeight();
        }
        int height = AppLovinSdkUtils.dpToPx(mContext, bannerHeight);
        log("Adaptive Banner heightDp: " + bannerHeight + " heightPx: " + height);

        mBannerHeight = height;
        // Asks MAX for the adaptive banner size that the height above was computed for.
        bannerAdView.setExtraParameter("adaptive_banner", "true");
        // Recorded before loading so that the first success report measures fill time from here.
        bannerStartTime = System.currentTimeMillis();
        // When AmazonAdRequestUtil reports a configured banner for this config, loadAd is not
        // called here. The view is handed to passAmazonExtraParameterIntoBanner instead.
        if (!AmazonAdRequestUtil.getInstance(context).hasAmazonBanner(mDAUBannerConfig)) {
            bannerAdView.loadAd();
        } else {
            AmazonAdRequestUtil.getInstance(context).passAmazonExtraParameterIntoBanner(bannerAdView);
        }
    }

    @Override
    public void showBanner(int adPos) {
        // Delegates with the flag set to false; that flag is ignored by the two-argument overload.
        showBanner(adPos,false);
    }

    @Override
    public void showBanner(int adPos, boolean b) {
        log(" showBanner adPos : "+adPos);
        // The flag and position are set first, so a banner that has not loaded yet will show
        // itself in onAdLoaded. The position only takes effect when the view is first attached.
        mGameShowBanner = true;
        mBannerPosition = adPos;
        showBannerView();
    }

    @Override
    public void showBanner(int adPos, boolean isVisible2Game, int mBannerTopY) {
        // isVisible2Game and mBannerTopY are ignored; this overload behaves like
        // showBanner(adPos).
        log("showBanner  isHighMemorySDK  mBannerTopY");
        showBanner(adPos, false);
    }

    @Override
    public void hiddenBanner() {
        log(" hiddenBanner ");
        // The flag is cleared even when no view exists yet, so a later load stays hidden.
        mGameShowBanner=false;
        if (bannerAdView != null) {
            bannerAdView.setVisibility(View.GONE);
            bannerAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            bannerAdView.stopAutoRefresh();
        }

    }

    /**
     * Attaches the view to the container only when it has no parent. After that, each call only
     * makes it visible and restarts refresh. It returns quietly before initBanner has run.
     */
    private void showBannerView(){
        log(" showBannerView ");
        if(bannerAdView==null){
            return;
        }
        ViewGroup parent = (ViewGroup) bannerAdView.getParent();
        AdDebugHelper.LogD("showBanner parent : "+parent);
        if(parent==null){
            // Bottom is the default. For example, mBannerPosition 2 gives ALIGN_PARENT_TOP, while
            // 1, 0 or 3 give ALIGN_PARENT_BOTTOM.
            int gravity = RelativeLayout.ALIGN_PARENT_BOTTOM;
            if (mBannerPosition == 1) {
                gravity = RelativeLayout.ALIGN_PARENT_BOTTOM;
            } else if (mBannerPosition == 2) {
                gravity = RelativeLayout.ALIGN_PARENT_TOP;
            }
            RelativeLayout.LayoutParams params;
            // Portrait uses the full width; landscape uses a 360 dp width centred horizontally. In
            // both cases the height is mBannerHeight, which is 0 if initBanner has not computed
            // it.
            if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        mBannerHeight);
            } else {
                params = new RelativeLayout.LayoutParams(CommonUtil.dip2px(mContext, 360),
                        mBannerHeight);
            }

            params.addRule(gravity, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            bannerAdView.setLayoutParams(params);
            mBannerContainer.addView(bannerAdView);
        }
        bannerAdView.setVisibility(View.VISIBLE);
        bannerAdView.startAutoRefresh();
    }

    /**
     * Called by pause and resume. It does nothing unless the game has asked for a banner, so
     * resuming never shows a hidden banner. It also does nothing when the view is already in the
     * requested state, so refresh is not restarted repeatedly.
     */
    private void setBannerVisibility(boolean visibility){
        log(" setBannerVisibility ");
        if(bannerAdView==null){
            return;
        }
        if(!mGameShowBanner){
            return;
        }
        boolean isVisibility = true;
        if(bannerAdView.getVisibility()==View.VISIBLE){
            isVisibility = true;
        }else {
            isVisibility = false;
        }
        log(" setBannerVisibility isVisibility : "+isVisibility);
        log(" setBannerVisibility visibility : "+visibility);
        if(visibility==isVisibility){
            return;
        }
        if(visibility){
            bannerAdView.setVisibility(View.VISIBLE);
            bannerAdView.startAutoRefresh();
        }else {
            bannerAdView.setVisibility(View.GONE);
            bannerAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            bannerAdView.stopAutoRefresh();
        }
    }

    /**
     * Falls back to the superclass height until initBanner has computed a positive pixel height.
     */
    @Override
    public int getBannerHeight() {
        if(mBannerHeight>0){
            return mBannerHeight;
        }
        return super.getBannerHeight();
    }

    /**
     * Runs only when a banner was initialised before, and rebuilds it only when the mediator's new
     * banner config has adzUnionType 3. The old view is detached and destroyed before initBanner
     * builds and loads the new one. The container and mGameShowBanner are kept, so a banner the
     * game was showing reappears once the new ad loads.
     */
    private void reSetBannerConfig(){
        AdDebugHelper.LogDByDebug("max reSetBannerConfig");
        if ( mDAUBannerConfig != null && mDAUBannerListener != null) {

            AdzBannerConfig config = (AdzBannerConfig) AdsMediator.getInstance().getConfig(AdTypes.ADS_TYPE_BANNER);
            if (config != null) {
                if(config.adzUnionType==3){
                    mDAUBannerConfig = config;
                    if (bannerAdView != null) {
                        ViewGroup parent = (ViewGroup) bannerAdView.getParent();
                        if (parent != null) {
                            parent.removeView(bannerAdView);
                        }
                        bannerAdView.destroy();
                        bannerAdView = null;
                    }
                    initBanner(mDAUBannerConfig,mContext,mDAUBannerListener);
                }
            }
        }
    }







    //初始化插屏
    @Override
    public void initInterstitial(final AdzConfig4 config, Context context, final AdStateListener listener) {
        // Each call builds a new MaxInterstitialAd for the config's ad unit and wires load,
        // display, close, click and revenue handling. It records the start time and loads, unless
        // AmazonAdRequestUtil takes the ad instead.
        mDAUInterstitialConfig = config;
        mDAUInterstitialListener = listener;

        log(" initInterstitial id : "+mDAUInterstitialConfig.adzUnionIdVals);
        // Like initBanner, this casts mContext, so startRquestAds must have run first.
        interstitialAd = new MaxInterstitialAd(mDAUInterstitialConfig.adzUnionIdVals, (Activity) mContext);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'
                log(" Inters toString : "+maxAd.toString());
                //请求成功
                reloadInterCount = 0;
                // By this point the reload counter has been reset, so the backoff starts again at
                // 2 s after the next failure.
                mIntersLoadName = maxAd.getNetworkName();
                log(" Inters onAdLoaded networkName: "+mIntersLoadName);
                // The listener hears of success before the reports are sent. The per-network
                // reports cover only the two named networks, while the rota reports cover all
                // networks.
                listener.onReceiveAdSuccess();
                if (TextUtils.equals(mIntersLoadName, NETWORKNAME)) {
                    log(" Inters onAdLoaded Applovin Bidding");
                    reportRequestAd(mDAUInterstitialConfig,false);
                    reportRequestAdScucess(mDAUInterstitialConfig,false,interStartTime);
                } else if (TextUtils.equals(mIntersLoadName, NETWORKNAME_EXCHANGE)) {
                    log(" Inters onAdLoaded Applovin Exchange");
                    reportRequestAd(mDAUInterstitialConfig,true);
                    reportRequestAdScucess(mDAUInterstitialConfig,true,interStartTime);
                }
                reportRotaRequestAd(mDAUInterstitialConfig);
                reportRotaRequestAdSuccess(mDAUInterstitialConfig,interStartTime);
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                log(" Inters onAdDisplayed : ");
                //发起展示
                listener.onShowAd();
                // The show report arms the single click report. reportPlatformBack then sends
                // upType 6 on every display, whatever the network.
                if (TextUtils.equals(mIntersLoadName, NETWORKNAME)) {
                    reportShowAd(mDAUInterstitialConfig, false);
                } else if (TextUtils.equals(mIntersLoadName, NETWORKNAME_EXCHANGE)) {
                    reportShowAd(mDAUInterstitialConfig, true);
                }
                reportPlatformBack(mDAUInterstitialConfig);
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                log(" Inters onAdHidden : ");
                //关闭广告后重新加载
                interstitialAd.loadAd();
                // The next ad was requested just above, before onCloseAd, so isInterstitialReady
                // stays false until that load completes.
                interStartTime = System.currentTimeMillis();
                log(" Inters close reloadAd ");
                listener.onCloseAd();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                log(" Inters onAdClicked : ");
                //点击广告
                if (TextUtils.equals(mIntersLoadName, NETWORKNAME)) {
                    reportClickAd(mDAUInterstitialConfig, false);
                } else if (TextUtils.equals(mIntersLoadName, NETWORKNAME_EXCHANGE)) {
                    reportClickAd(mDAUInterstitialConfig, true);
                }
                listener.onClickAd();
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                log(" Inters onAdLoadFailed : ");
                //请求失败
                reportRequestAd(mDAUInterstitialConfig,false);
                reportRotaRequestAd(mDAUInterstitialConfig);
                reportRotaRequestAdFail(mDAUInterstitialConfig);
                // The failure message carries the ad unit id, the error code and the error
                // message.
                listener.onReceiveAdFailed(" Inters onAdLoadFailed :   s : "+s+" getCode : "+maxError.getCode()+" getMessage : "+maxError.getMessage());
                //请求失败重试
                if(reloadAdType==1){
                    // Fixed-interval mode: one retry after DELAY_TIME (30 s). If it fails again,
                    // another 30 s retry is posted.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            log(" Inters failed reloadAd ");
                            interstitialAd.loadAd();
                            interStartTime = System.currentTimeMillis();
                        }
                    }, DELAY_TIME);
                }else if(reloadAdType==2){
                    // Backoff mode: the delay doubles with each consecutive failure until a load
                    // succeeds.
                    reloadInterForFailed();
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                log(" Inters onAdDisplayFailed : ");
                //重新拉取广告
                log(" Inters displayFailed reloadAd ");
                // A display failure triggers a fresh load with no listener callback, so the game
                // is not told that the show failed.
                interstitialAd.loadAd();
                interStartTime = System.currentTimeMillis();
            }
        });

        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // Same revenue flow as the banner, with interstitial code 1 passed to
                // getReportPid.
                if (ad != null && ad.getRevenue() > 0) {
                    SystemAdHelper.getInstance().reportMaxAppPurchase(ad.getRevenue(), PLATFORM, mDAUInterstitialConfig.adzCode,mIntersLoadName,ad.getRevenuePrecision());
                    String revenuePrecision = ad.getRevenuePrecision();
                    String price = PriceUtils.formatPrice(ad.getRevenue());
                    if (revenuePrecision.equals("exact") || (revenuePrecision.equals("estimated") && "Facebook".equals(ad.getNetworkName()))) {
                        if (TextUtils.equals(mIntersLoadName, NETWORKNAME)) {
                            reportPrice(mDAUInterstitialConfig,price, 1);
                        }else {
                            String network_placement_Id = getReportPid(ad, 1);
                            MaxReportManager.getInstance().reportPrice(network_placement_Id, price);
                        }
                    }
                }
            }
        });

        // Recorded before loading so that the first success report measures fill time from here.
        interStartTime = System.currentTimeMillis();
        if (!AmazonAdRequestUtil.getInstance(context).hasAmazonInter(mDAUInterstitialConfig)) {
            interstitialAd.loadAd();
        } else {
            AmazonAdRequestUtil.getInstance(context).passAmazonExtraParameterIntoInter(interstitialAd);
        }

    }

    /**
     * The counter is incremented before the delay is computed, giving 2^n seconds. The first
     * failure waits 2 s, the second 4 s and the fifth 32 s. No cap is applied; only a successful
     * load resets the counter to 0.
     */
    private void reloadInterForFailed(){
        reloadInterCount++;
        log(" reloadInterForFailed reloadInterCount "+reloadInterCount);
        long delayTime = (int) Math.pow(2, reloadInterCount) * 1000;
        log(" reloadInterForFailed delaytime "+delayTime);
        reloadInterDelay(delayTime);
    }

    /**
     * The runnable reads interstitialAd when it fires and skips the load if the field is null.
     */
    private void reloadInterDelay(long delay){
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                log(" Inters Runnable reloadInter");
                if(interstitialAd!=null){
                    interstitialAd.loadAd();
                    interStartTime = System.currentTimeMillis();
                }
            }
        }, delay);
    }


    /**
     * reportPlatformRequest (upType 5) goes out before readiness is checked, so a request is
     * counted even when nothing is shown. adPos is only logged, and nothing tells the caller when
     * no ad was ready.
     */
    @Override
    public void showInterstitial(String adPos) { //弹出广告
        log(" showInterstitial location : "+adPos);
        if(mDAUInterstitialConfig==null){
            return;
        }
        reportPlatformRequest(mDAUInterstitialConfig);
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.showAd();
        }
    }

    /**
     * Runs only after an earlier initInterstitial. It takes the mediator's interstitial config
     * and, only when its adzUnionType is 3, builds and loads a new MaxInterstitialAd, even if the
     * current one is ready.
     */
    @Override
    public void loadInterstitial() {
        AdDebugHelper.LogDByDebug("max loadInterstitial");
        if ( mDAUInterstitialConfig != null && mDAUInterstitialListener != null) {

            AdzConfig4 config = AdsMediator.getInstance().getIntersConfig(AdTypes.ADS_TYPE_INTERS,0);
            if (config != null) {
                if(config.adzUnionType==3){
                    mDAUInterstitialConfig = config;
                    initInterstitial(mDAUInterstitialConfig,mContext,mDAUInterstitialListener);
                }
            }
        }
    }

    /**
     * adPos is ignored; readiness comes only from the current MAX object.
     */
    @Override
    public boolean isInterstitialReady(String adPos) {
        if (interstitialAd != null && interstitialAd.isReady()) {
            log(" isInterstitialReady true : ");
            return true;
        }
        log(" isInterstitialReady false : ");
        return false;
    }





    //初始化视频
    @Override
    public void initVideo(final AdzConfig3 config, Context context, final VideoEventListener listener) {
        // Fetches the rewarded ad for the config's ad unit, sets its listeners, and starts the
        // first load at once; rewarded video has no AmazonAdRequestUtil branch.
        mDAUVideoConfig = config;
        mDAUVideoListener = listener;

        log(" initVideo id : "+mDAUVideoConfig.adzUnionIdVals);
        // Each call sets the listeners below again on the object returned for this ad unit id, so
        // the latest config and listener are the ones used.
        rewardedAd = MaxRewardedAd.getInstance(config.adzUnionIdVals, (Activity) mContext);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onRewardedVideoStarted(MaxAd maxAd) {
                log(" video onRewardedVideoStarted : ");
                // The start of playback counts as the show, which arms the single click and
                // completion reports.
                listener.onVideoStarted();
                if (TextUtils.equals(mVideoLoadName, NETWORKNAME)) {
                    reportShowAd(mDAUVideoConfig, false);
                } else if (TextUtils.equals(mVideoLoadName, NETWORKNAME_EXCHANGE)) {
                    reportShowAd(mDAUVideoConfig, true);
                }
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd maxAd) {
                log(" video onRewardedVideoCompleted : ");
                // The listener hears of every completion; the completion report is sent once per
                // show and only for the two named networks.
                listener.onVideoCompleted();
                if (TextUtils.equals(mVideoLoadName, NETWORKNAME)) {
                    reportVideoCompleted(mDAUVideoConfig, false);
                } else if (TextUtils.equals(mVideoLoadName, NETWORKNAME_EXCHANGE)) {
                    reportVideoCompleted(mDAUVideoConfig, true);
                }
            }

            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                // The reward is passed on with an empty string, whatever the MaxReward holds. It
                // fires separately from onRewardedVideoCompleted.
                log(" video onUserRewarded : ");
                // Rewarded ad was displayed and user should receive the reward
                listener.onVideoRewarded("");
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                log(" Video toString : "+maxAd.toString());
                //请求成功
                reloadVideoCount = 0;
                // Resetting the counter makes the next failure's backoff start again at 2 s.
                mVideoLoadName = maxAd.getNetworkName();
                log(" Video onAdLoaded networkName: "+mVideoLoadName);
                listener.onVideoAdLoaded();
                if (TextUtils.equals(mVideoLoadName, NETWORKNAME)) {
                    log(" Video onAdLoaded Applovin Bidding");
                    reportRequestAd(mDAUVideoConfig,false);
                    reportRequestAdScucess(mDAUVideoConfig,false,videoStartTime);
                } else if (TextUtils.equals(mVideoLoadName, NETWORKNAME_EXCHANGE)) {
                    log(" Video onAdLoaded Applovin Exchange");
                    reportRequestAd(mDAUVideoConfig,true);
                    reportRequestAdScucess(mDAUVideoConfig,true,videoStartTime);
                }
                reportRotaRequestAd(mDAUVideoConfig);
                reportRotaRequestAdSuccess(mDAUVideoConfig,videoStartTime);
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                log(" video onAdDisplayed : ");
                //发起展示
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                log(" video onAdHidden : ");
                // Rewarded ad is hidden. Pre-load the next ad
                listener.onVideoAdClosed();
                // The close is passed on before the next ad is requested, so isVideoReady is false
                // right after closing.
                log(" video close reloadAd");
                rewardedAd.loadAd();
                videoStartTime = System.currentTimeMillis();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                log(" video onAdClicked : ");
                //点击广告
                if (TextUtils.equals(mVideoLoadName, NETWORKNAME)) {
                    reportClickAd(mDAUVideoConfig, false);
                } else if (TextUtils.equals(mVideoLoadName, NETWORKNAME_EXCHANGE)) {
                    reportClickAd(mDAUVideoConfig, true);
                }
                listener.onVideoAdClick();
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                //请求失败
                reportRequestAd(mDAUVideoConfig,false);
                reportRotaRequestAd(mDAUVideoConfig);
                reportRotaRequestAdFail(mDAUVideoConfig);
                log(" video onAdLoadFailed  s : "+s+" getCode : "+maxError.getCode()+" getMessage : "+maxError.getMessage());
                // The listener gets only the error code; the full error goes to the log.
                listener.onVideoAdFailedToLoad(" code : "+maxError.getCode());
                // Same retry choice as the interstitial: a fixed 30 s delay for mode 1,
                // exponential backoff for mode 2, and nothing otherwise.
                if(reloadAdType==1){
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //重新载入广告
                            log(" video failed reloadAd");
                            rewardedAd.loadAd();
                            videoStartTime = System.currentTimeMillis();
                        }
                    }, DELAY_TIME);
                }else if(reloadAdType==2){
                    reloadVideoForFailed();
                }

            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                log(" video onAdDisplayFailed : ");
                //重新载入广告
                log(" video displayFailed reloadAd");
                // A display failure reloads with no listener callback.
                rewardedAd.loadAd();
                videoStartTime = System.currentTimeMillis();
            }
        });

        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                if (ad != null && ad.getRevenue() > 0) {
                    // Same revenue flow as the banner, with video code 4 passed to getReportPid.
                    SystemAdHelper.getInstance().reportMaxAppPurchase(ad.getRevenue(), PLATFORM, mDAUVideoConfig.adzCode,mVideoLoadName,ad.getRevenuePrecision() );
                    String revenuePrecision = ad.getRevenuePrecision();
                    String price = PriceUtils.formatPrice(ad.getRevenue());
                    if (revenuePrecision.equals("exact") || (revenuePrecision.equals("estimated") && "Facebook".equals(ad.getNetworkName()))) {
                        if (TextUtils.equals(mVideoLoadName, NETWORKNAME)) {
                            reportPrice(mDAUVideoConfig,price, 1);
                        }else {
                            String network_placement_Id = getReportPid(ad, 4);
                            MaxReportManager.getInstance().reportPrice(network_placement_Id, price);
                        }
                    }
                }
            }
        });

        // Load the first rewarded ad
        rewardedAd.loadAd();
        // Unlike the interstitial, the start time is recorded just after loadAd is called.
        videoStartTime = System.currentTimeMillis();
    }

    /**
     * Same timing as reloadInterForFailed: 2 s after the first consecutive failure, 4 s after the
     * second, and so on, until onAdLoaded resets the count.
     */
    private void reloadVideoForFailed(){
        reloadVideoCount++;
        log(" reloadVideoForFailed reloadVideoCount "+reloadVideoCount);
        long delayTime = (int) Math.pow(2, reloadVideoCount) * 1000;
        log(" reloadVideoForFailed delaytime "+delayTime);
        reloadVideoDelay(delayTime);
    }

    /**
     * Skips the load if rewardedAd has become null by the time the runnable fires.
     */
    private void reloadVideoDelay(long delay){
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                log(" Video Runnable reloadVideo");
                if(rewardedAd!=null){
                    rewardedAd.loadAd();
                    videoStartTime = System.currentTimeMillis();
                }
            }
        }, delay);
    }


    /**
     * Does nothing when no ad is ready; no platform request is reported here, unlike
     * showInterstitial.
     */
    @Override
    public void showVideo() {//弹出钻石视频广告
        log(" showVideo isReady: "+(rewardedAd != null && rewardedAd.isReady()));
        if (rewardedAd != null && rewardedAd.isReady()) {
            rewardedAd.showAd();
        }
    }

    /**
     * Runs only after an earlier initVideo. It refreshes the config from the mediator and, only
     * when its adzUnionType is 3, sets up the rewarded ad again and reloads.
     */
    @Override
    public void loadVideo() {
        AdDebugHelper.LogDByDebug("max loadVideo");
        if ( mDAUVideoConfig != null && mDAUVideoListener != null) {

            AdzConfig3 config = AdsMediator.getInstance().getVideoConfig(AdTypes.ADS_TYPE_VIDEO,0);
            if (config != null) {
                if(config.adzUnionType==3){
                    mDAUVideoConfig = config;
                    initVideo(mDAUVideoConfig,mContext,mDAUVideoListener);
                }
            }
        }
    }

    @Override
    public boolean isVideoReady() {
        if(rewardedAd!=null&&rewardedAd.isReady()){
            log(" isVideoReady  true ");
            return true;
        }
        log(" isVideoReady  false ");
        return false;
    }



    //信息流请求超时处理
    private void setNativeTimeOut(Context context, final NativeAdLoadListener listener) {
        // Only one timeout can be pending, because an earlier one is removed before the new one is
        // posted. After NATIVE_TIME_OUT (30 s), if no result has reached the listener, it sets
        // mNativeBack and reports failure, so a load that returns later is ignored.
        if (mNativeTimeOutRunnable != null) {
            mHandler.removeCallbacks(mNativeTimeOutRunnable);
        }
        mNativeTimeOutRunnable = new Runnable() {
            @Override
            public void run() {
                log("setNativeTimeOut time out mNativeLoad :"+mNativeLoad);
                if (!mNativeBack) {
                    mNativeBack = true;
                    listener.onReceiveNativeAdFailed(" requestNativeAds time out ");
                }
            }
        };
        mHandler.postDelayed(mNativeTimeOutRunnable, NATIVE_TIME_OUT);

    }

    /**
     * Requests a single MREC through a MaxAdView and hands it to the listener as one NativeAdData.
     * The listener receives exactly one result per request: success, failure, or a timeout after
     * 30 s. adCount is not used.
     */
    @Override
    public void requestNativeAds(AdzNativeConfig config, int adCount, Context context, final NativeAdLoadListener listener) {
        log(" requestNativeAds  config.adzUnionIdVals : "+config.adzUnionIdVals);
        mDAUNativeConfig = config;
        mDAUNativeListener = listener;
        // The timeout is posted before the flags are reset, which is fine because it reads
        // mNativeBack only 30 seconds later.
        setNativeTimeOut(context, listener);
        // These flags are reset for the new request. The older timeout has already been cancelled,
        // so it cannot fire for this one.
        mNativeLoad = false;
        mNativeBack = false;
        // The MREC view is built with the passed context cast to Activity, not with mContext.
        nativeAdView = new MaxAdView(mDAUNativeConfig.adzUnionIdVals, MaxAdFormat.MREC, (Activity) context);
        nativeAdView.setListener(new MaxAdViewAdListener() {

            @Override
            public void onAdExpanded(MaxAd maxAd) {
                log(" Native  onAdExpanded : ");
            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {
                log(" Native  onAdCollapsed : ");
            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                //请求成功
                log(" Native toString : "+maxAd.toString());
                // The network name is stored before the duplicate check, so even a late load
                // overwrites the name used by the click and show reports.
                mNativeLoadName = maxAd.getNetworkName();
                log(" Native onAdLoaded networkName: "+mNativeLoadName);
                // Any onAdLoaded after the first result for this request, such as one that arrives
                // after the timeout, returns here without reports or callbacks.
                if(mNativeBack){
                    log("信息流已回调成功，不重复触发");
                    return;
                }
                mNativeBack = true;
                mNativeLoad = true;
                if (TextUtils.equals(mNativeLoadName, NETWORKNAME)) {
                    log(" Native onAdLoaded Applovin Bidding");
                    reportRequestAd(mDAUNativeConfig,false);
                    reportRequestAdScucess(mDAUNativeConfig,false,nativeStartTime);
                } else if (TextUtils.equals(mNativeLoadName, NETWORKNAME_EXCHANGE)) {
                    log(" Native onAdLoaded Applovin Exchange");
                    reportRequestAd(mDAUNativeConfig,true);
                    reportRequestAdScucess(mDAUNativeConfig,true,nativeStartTime);
                }

                // The view is handed to the listener first. It is then hidden with refresh paused
                // until onShowNativeAd makes it visible.
                setNativeAdsInfo(listener);
                //展示前先隐藏并暂停自动刷新
                nativeAdView.setVisibility(View.GONE);
                nativeAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                nativeAdView.stopAutoRefresh();
                // The rota request for native is sent when the load starts (see the end of
                // requestNativeAds), so only the success is sent here.
                reportRotaRequestAdSuccess(mDAUNativeConfig,nativeStartTime);
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                // Native 展示成功
                log(" Native  onAdDisplayed : ");
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                //消失
                log(" Native  onAdHidden : ");
                // The view is destroyed when the ad is hidden.
                nativeAdView.destroy();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                //点击广告
                log(" Native  onAdClicked : ");
                if (TextUtils.equals(mNativeLoadName, NETWORKNAME)) {
                    reportClickAd(mDAUNativeConfig, false);
                } else if (TextUtils.equals(mNativeLoadName, NETWORKNAME_EXCHANGE)) {
                    reportClickAd(mDAUNativeConfig, true);
                }
                // A click destroys the view after the report, then calls
                // UserGameHelper.requestGameOverBigAdsCallback(3).
                nativeAdView.destroy();
                UserGameHelper.requestGameOverBigAdsCallback(3);
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                // 请求失败
                log(" Native  onAdLoadFailed s : "+s+" getCode : "+maxError.getCode()+" getMessage : "+maxError.getMessage());
                // A failure after the first result, such as one after the timeout, is ignored.
                if(mNativeBack){
                    log("信息流已回调失败，不重复触发");
                    return;
                }
                mNativeBack = true;
                mNativeLoad = false;
                // The failure is reported with the bidding platformId whatever network failed,
                // then the listener gets the error code as text and the view is destroyed.
                reportRequestAd(mDAUNativeConfig,false);
                reportRotaRequestAdFail(mDAUNativeConfig);
                listener.onReceiveNativeAdFailed(""+maxError.getCode());
                nativeAdView.destroy();
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                //渲染失败
                log(" Native  onAdDisplayFailed : ");
                // A render failure destroys the view without telling the listener.
                nativeAdView.destroy();
            }
        });

        nativeAdView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // Same revenue flow as the banner, with native code 3 passed to getReportPid.
                if (ad != null && ad.getRevenue() > 0) {
                    SystemAdHelper.getInstance().reportMaxAppPurchase(ad.getRevenue(), PLATFORM, mDAUNativeConfig.adzCode,mNativeLoadName,ad.getRevenuePrecision() );
                    String revenuePrecision = ad.getRevenuePrecision();
                    String price = PriceUtils.formatPrice(ad.getRevenue());
                    if (revenuePrecision.equals("exact") || (revenuePrecision.equals("estimated") && "Facebook".equals(ad.getNetworkName()))) {
                        if (TextUtils.equals(mNativeLoadName, NETWORKNAME)) {
                            reportPrice(mDAUNativeConfig,price, 1);
                        }else {
                            String network_placement_Id = getReportPid(ad, 3);
                            MaxReportManager.getInstance().reportPrice(network_placement_Id, price);
                        }
                    }
                }
            }
        });

        // FrameLayout parameters of 300 x 250 dp, the MREC size, are set before the view is handed
        // out.
        nativeAdView.setLayoutParams(new FrameLayout.LayoutParams(CommonUtil.dip2px(context, 300), CommonUtil.dip2px(context, 250)));
        nativeAdView.loadAd();
        // The start time is recorded just after loadAd is called. The rota request is sent here,
        // whereas the banner, interstitial and video send theirs in their load callbacks.
        nativeStartTime = System.currentTimeMillis();
        reportRotaRequestAd(mDAUNativeConfig);

    }


    //封装信息流广告数据并回调
    private void setNativeAdsInfo(NativeAdLoadListener listener) {
        // Wraps the current nativeAdView in a single NativeAdData whose callbacks control it. The
        // view and its labels go into the content map, and the listener receives a list of exactly
        // one item.
        List<NativeAdData> nativeAdDataList = new ArrayList<>();
        NativeAdData data = new NativeAdData(new NativeAdData.NativeAdListener() {
            @Override
            public void onShowNativeAd(View view) {
                log("onShowNativeAd");
                // Showing makes the view visible but keeps refresh stopped, so the displayed ad
                // does not change. The show report covers only the two named networks.
                nativeAdView.setVisibility(View.VISIBLE);
                nativeAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                nativeAdView.stopAutoRefresh();

                if (TextUtils.equals(mNativeLoadName, NETWORKNAME)) {
                    reportShowAd(mDAUNativeConfig, false);
                } else if (TextUtils.equals(mNativeLoadName, NETWORKNAME_EXCHANGE)) {
                    reportShowAd(mDAUNativeConfig, true);
                }
            }

            @Override
            public void onClickNativeAd(View view) {
                log("onClickNativeAd");
            }

            @Override
            public void onRemoveNativeAd(View view) {
                log("onRemoveNativeAd");
                // Removing the ad destroys the view; a new request is needed to show another.
                nativeAdView.destroy();
            }
        });
        // The view travels in the map under parent_view, with type DATA_VIEW, and both the
        // ration_name and company labels set to MAX.
        HashMap<String,Object> map = new HashMap<>();
        map.put("ration_name","MAX");
        map.put("company","MAX");
        map.put("parent_view",nativeAdView);
        map.put("type", FeedAdsType.DATA_VIEW);
        data.setContent(map);
        nativeAdDataList.add(data);
        listener.onReceiveNativeAdSuccess(nativeAdDataList);
        log("requestNativeAds request success");
    }

    /**
     * Runs only after an earlier native request. It fetches the NATIVE_BIG config from the
     * mediator and, only when its adzUnionType is 3, issues a fresh single-ad request with the
     * stored listener and mContext.
     */
    private void reSetNativeConfig(){
        AdDebugHelper.LogDByDebug("max reSetNativeConfig");
        if ( mDAUNativeConfig != null && mDAUNativeListener != null) {

            AdzNativeConfig config = (AdzNativeConfig) AdsMediator.getInstance().getNativeConfig(AdTypes.ADS_TYPE_NATIVE, "NATIVE_BIG");
            if (config != null) {
                if(config.adzUnionType==3){
                    mDAUNativeConfig = config;
                    requestNativeAds(mDAUNativeConfig,1,mContext,mDAUNativeListener);
                }
            }
        }
    }


    /**
     * Configuration changes are not handled; the banner height computed in initBanner stays until
     * initBanner runs again.
     */
    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void initApplication(Application context) {

    }

    /**
     * Splash ads are not served by this provider: neither the container nor the listener is used.
     */
    @Override
    public void showSplash(ViewGroup container, SplashAdzConfig config, Context context, AdEventListener listener) {

    }

    @Override
    public void removeSplash(Context context) {

    }

    /**
     * Restores the banner only if the game had asked for it before the pause.
     */
    @Override
    public void resume(Context context) {
        log(" resume ");
        setBannerVisibility(true);
    }

    @Override
    public void pause(Context context) {
        // Hides the banner and pauses its refresh while the activity is paused, if the game was
        // showing one.
        log(" pause ");
        setBannerVisibility(false);
    }

    /**
     * Neither stop nor onDestroy releases the MAX objects held in the fields.
     */
    @Override
    public void stop(Context context) {

    }

    @Override
    public void onDestroy() {

    }

    /**
     * The superclass runs first, then the banner and native ads are rebuilt. The interstitial and
     * video pick up new configs only through loadInterstitial and loadVideo.
     */
    @Override
    public void reSetConfig(Map<String, AdzConfig> configMap) {
        super.reSetConfig(configMap);
        reSetBannerConfig();
        reSetNativeConfig();
    }

    /**
     * 上报广告请求
     *
     * @param config
     */
    protected void reportRequestAd(AdzConfig config,boolean isExchange) {
        // Sends upType 1 with the chosen platformId. adsOnNewEvent is called with type 0, which
        // sends no event, and the shared counter is bumped for the request.
        HashMap reportMap = getReportMap(config);
        if(isExchange){
            reportMap.put("platformId", PLATFORM_EXCHANGE);
        }else {
            reportMap.put("platformId", PLATFORM);
        }
        String params = ReportManager2.getInstance().getParam(reportMap);
        params = params + "&upType=" + 1;
        ReportManager2.getInstance().reportSever(params);
        adsOnNewEvent(0,config);
        setNumCount(config.adzId,1);//依次为1请求2成功3展示4点击

    }

    /**
     * 上报广告请求成功
     *
     * @param config
     */
    protected void reportRequestAdScucess(AdzConfig config,boolean isExchange, double startTime ) {
        // Fill time is sent in seconds with one decimal and a Locale.US dot. For example, a start
        // of 1000 ms and a current time of 3400 ms give "2.4". An elapsed time of exactly 0 omits
        // fillTime, and a negative one is sent as -1.0.
        HashMap reportMap = getReportMap(config);
        if(isExchange){
            reportMap.put("platformId", PLATFORM_EXCHANGE);
        }else {
            reportMap.put("platformId", PLATFORM);
        }
        double fillTime = System.currentTimeMillis() - startTime;
        String params = ReportManager2.getInstance().getParam(reportMap);
        params = params + "&upType=" + 2;
        if (fillTime != 0) {
            double timecost = fillTime / 1000.0;
            if (timecost < 0) {
                timecost = -1;
            }
            String mFillTime = String.format(java.util.Locale.US, "%.1f", timecost);
            params = params + "&fillTime=" + mFillTime;
            AdDebugHelper.LogE(TAG+"max平台 成功上报 fillTime : " + mFillTime + " param : " + params);
        }
        ReportManager2.getInstance().reportSever(params);
        adsOnNewEvent(1,config);
        setNumCount(config.adzId,2);//依次为1请求2成功3展示4点击
    }

    /**
     * 上报广告 展示上报
     *
     * @param config
     */
    protected void reportShowAd(AdzConfig config,boolean isExchange) {
        // Every show report arms both the click and the completion reports, for whichever format
        // is shown next.
        canReportClick = true;
        canReportVideoCompleted = true;
        HashMap reportMap = getReportMap(config);
        if(isExchange){
            reportMap.put("platformId", PLATFORM_EXCHANGE);
        }else {
            reportMap.put("platformId", PLATFORM);
        }
        String params = ReportManager2.getInstance().getParam(reportMap);
        params = params + "&upType=" + 3;
        ReportManager2.getInstance().reportSever(params);
        // adzType 1 shows are counted under the persistent key inters_show_level for the level
        // events.
        if (config.adzType == 1) {
            handleAdsLevel(UserApp.curApp(), "inters_show_level");
        }
        adsOnNewEvent(2,config);
        setNumCount(config.adzId,3);//依次为1请求2成功3展示4点击
    }

    /**
     * 上报广告 点击
     *
     * @param config
     */
    protected void reportClickAd(AdzConfig config ,boolean isExchange) {
        // Only the first click after a show is reported. After reporting, it counts interstitial
        // clicks, sends event type 3, blocks interstitials through
        // UserApp.setAllowShowInter(false), and bumps the click counter.
        if(!canReportClick){
            return;
        }
        canReportClick = false;
        HashMap reportMap = getReportMap(config);
        if(isExchange){
            reportMap.put("platformId", PLATFORM_EXCHANGE);
            log( " max平台Exchange 点击上报 "+4+" adzType : "+config.adzType);
        }else {
            reportMap.put("platformId", PLATFORM);
            log( " max平台Bidding 点击上报 "+4+" adzType : "+config.adzType);
        }
        String params = ReportManager2.getInstance().getParam(reportMap);
        params = params + "&upType=" + 4;
        ReportManager2.getInstance().reportSever(params);
        if (config.adzType == 1) {
            handleAdsLevel(UserApp.curApp(), "inters_click_level");
        }
        adsOnNewEvent(3,config);
        UserApp.setAllowShowInter(false);
        setNumCount(config.adzId,4);//依次为1请求2成功3展示4点击
    }

    /**
     * 上报视频播放完成
     *
     * @param config
     */
    protected void reportVideoCompleted(AdzConfig config,boolean isExchange) {
        // Only the first completion after a show is reported, with upType 16. adzType 4
        // completions are counted under video_click_level, and no setNumCount follows.
        if(!canReportVideoCompleted){
            return;
        }
        canReportVideoCompleted = false;
        HashMap reportMap = getReportMap(config);
        if(isExchange){
            reportMap.put("platformId", PLATFORM_EXCHANGE);
            log( " max平台Exchange 视频播放完成上报 "+16+" adzType : "+config.adzType);
        }else {
            reportMap.put("platformId", PLATFORM);
            log( " max平台Bidding 视频播放完成上报 "+16+" adzType : "+config.adzType);
        }
        String params = ReportManager2.getInstance().getParam(reportMap);
        params = params + "&upType=" + 16;
        ReportManager2.getInstance().reportSever(params);
        if (config.adzType == 4) {
            handleAdsLevel(UserApp.curApp(), "video_click_level");
        }
        adsOnNewEvent(6,config);
    }

    //处理广告行为累计，上报关卡
    private void handleAdsLevel(final Context context, String clickBy) {
        // Adds one to a persistent counter stored under the clickBy key and fires a level event
        // only on an exact threshold match. For example, a stored 9 becomes 10, which matches the
        // fourth threshold and reports level 4. Past 1000 the counter keeps growing silently.
        UserApp curPref = UserApp.curApp();
        int clickNum = curPref.getSharePrefParamIntValue(clickBy, 0) + 1;
        UserApp.curApp().setSharePrefParamIntValue(clickBy, clickNum);

        for (int i = 0; i < ads_clcik_nums.length; i++) {
            if (clickNum != ads_clcik_nums[i]) {
                continue;
            }
            onEventByAdsClickNum(context, clickBy, ads_clcik_levels[i]);
            break;
        }
    }

    /**
     * 广告行为累计关卡上报事件
     *
     * @param context   上下文
     * @param eventCode 广告行为事件名
     * @param level     事件参数（事件触发完成到第几个关卡上报）
     */
    private static void onEventByAdsClickNum(Context context, String eventCode, int level) {
        // Sends the level as a parameter under the plain event name, then sends the name with the
        // level appended to both trackers. For example, inters_show_level with level 4 becomes
        // inters_show_level_4.
        AdDebugHelper.LogD("onEventByAdsClickNum统计SDK-触发广告行为累计，事件名：" + eventCode + "，等级：" + level);
        HashMap<String, Object> clickMap = new HashMap<String, Object>();
        clickMap.put("level", level);
        StatisticUtils.onNewEvent(eventCode, clickMap, new int[]{1});
        eventCode = eventCode + "_" + level;
        com.tallara.common.statistic.PrimaryEventTracker.trackEvent(eventCode);
        com.tallara.common.statistic.SecondaryEventTracker.trackEvent(eventCode);
    }

    //处理广告事件，上报广告事件及无限广告兼容
    public void adsOnNewEvent(int type,AdzConfig config){
        // Banner show events (type 2 with adzType 0) are dropped when AdStatisticHelper says
        // events cannot be reported. Only types 2, 3 and 6 produce an event, so the request and
        // success calls (types 0 and 1) send nothing. platId is always 760, even for exchange ads.
        if(type == 2&&config.adzType==0){//banner展示事件无限广告兼容
            if(!com.tallara.common.statistic.AdStatisticHelper.getInstance().canReportEvent()){
                return;
            }
        }
        if (type == 2 || type == 3 || type == 6) {//2展示，3点击，6视频播放完成
            HashMap<String, Object> args = new HashMap<>();
            args.put("jhsdk", "max");
            args.put("appId", AdsMediator.getInstance().appId);
            args.put("platId", 760);
            args.put("adzId", config.adzId);
            args.put("setId", config.setId);
            args.put("flowGroupId", config.flowGroupId);
            args.put("rotaId", config.rotaId);
            // The adzCode label is looked up by adzType, which must lie between 0 and 4 to index
            // the array.
            args.put("adzCode", dbt_ad_adzCode[config.adzType]);
            args.putAll(com.tallara.common.statistic.AdStatisticHelper.getInstance().getCommonParams());
            BaseActivityHelper.onNewEvent(dbt_ad_event[type], args, new int[]{1, 4});
        }
    }

    /**
     * 记录广告行为次数
     * @param adzId
     * @param type 1请求2成功3展示4点击
     */
    private void setNumCount(String adzId,int type){
        // Looks for a stored config with the same adzId, checking banner, then interstitial,
        // native and video; the first match wins. Nothing is counted when no config matches,
        // timesLimit is null, or timesLimit is the literal "0,0,0,0". For example, adzType 1,
        // adzId "x" and type 4 give the tag "1_x_all_3".
        AdzConfig config = null;
        if(mDAUBannerConfig!=null&&TextUtils.equals(mDAUBannerConfig.adzId,adzId)){
            config = mDAUBannerConfig;
        }else if(mDAUInterstitialConfig!=null&&TextUtils.equals(mDAUInterstitialConfig.adzId,adzId)){
            config = mDAUInterstitialConfig;
        }else if(mDAUNativeConfig!=null&&TextUtils.equals(mDAUNativeConfig.adzId,adzId)){
            config = mDAUNativeConfig;
        }else if(mDAUVideoConfig!=null&&TextUtils.equals(mDAUVideoConfig.adzId,adzId)){
            config = mDAUVideoConfig;
        }
        if(config==null){
            return;
        }
        if(config.timesLimit==null){
            return;
        }
        if(TextUtils.equals(config.timesLimit,"0,0,0,0")){
            return;
        }
        String tag = config.adzType+"_"+config.adzId+"_all_";
        AdNumLimiter.getInstance().setNumCount(tag+(type-1));
    }



    //上报游戏位的行为
    @Override
    public void reportVideoRequest() {
        // The three game-slot reports below do nothing until initVideo has stored a video config.
        if(mDAUVideoConfig==null){
            return;
        }
        reportPlatformRequest(mDAUVideoConfig);
    }

    @Override
    public void reportVideoBack() {
        if(mDAUVideoConfig==null){
            return;
        }
        reportPlatformBack(mDAUVideoConfig);
    }

    @Override
    public void reportVideoClick() {
        if(mDAUVideoConfig==null){
            return;
        }
        reportPlatformClick(mDAUVideoConfig);
    }

    /**
     * Always uses the bidding platformId and upType 5, whatever network served the ad.
     */
    public void reportPlatformRequest(AdzConfig config) {
        HashMap reportMap = getReportMap(config);
        reportMap.put("platformId", PLATFORM);
        String params = ReportManager2.getInstance().getParam(reportMap);
        params = params + "&upType=" + 5;
        log( " 游戏位请求 "+5+" adzType : "+config.adzType);
        ReportManager2.getInstance().reportSever(params);
    }

    /**
     * Sends upType 6 with the bidding platformId; for interstitials it is sent on every display.
     */
    public void reportPlatformBack(AdzConfig config) {
        HashMap reportMap = getReportMap(config);
        reportMap.put("platformId", PLATFORM);
        String params = ReportManager2.getInstance().getParam(reportMap);
        params = params + "&upType=" + 6;
        log( " 游戏位成功 "+6+" adzType : "+config.adzType);
        ReportManager2.getInstance().reportSever(params);
    }

    /**
     * Sends upType 12 with the bidding platformId, called from reportVideoClick.
     */
    public void reportPlatformClick(AdzConfig config) {
        HashMap reportMap = getReportMap(config);
        reportMap.put("platformId", PLATFORM);
        String params = ReportManager2.getInstance().getParam(reportMap);
        params = params + "&upType=" + 12;
        log( " 游戏位点击 "+12+" adzType : "+config.adzType);
        ReportManager2.getInstance().reportSever(params);
    }

    /**
     * Sends upType 13 with the display time in itstCloseTime, which is passed through unchanged.
     */
    public void reportIntersClose(AdzConfig config,int showTime){
        HashMap reportMap = getReportMap(config);
        reportMap.put("platformId", PLATFORM);
        String params = ReportManager2.getInstance().getParam(reportMap);
        params = params + "&upType=" + 13+ "&itstCloseTime=" + showTime;
        log( " 插屏展示时间 "+13+" adzType : "+config.adzType);
        ReportManager2.getInstance().reportSever(params);
    }

    /**
     * Sends upType 21, always including fillTime, so a zero elapsed time is sent as "0.0";
     * reportRequestAdScucess leaves the parameter out in that case. A negative elapsed time
     * becomes -1.0.
     */
    public void reportRotaRequestAdSuccess(AdzConfig config ,double loadStartTime){
        //广告请求开始的时间 与加载后的时间差
        double fillTime = System.currentTimeMillis() - loadStartTime;
        double timecost = fillTime / 1000.0;
        if (timecost < 0) {
            timecost = -1;
        }
        String mFillTime = String.format(java.util.Locale.US, "%.1f", timecost);
        HashMap reportMap = getReportMap(config);
        reportMap.put("platformId", PLATFORM);
        String params = ReportManager2.getInstance().getParam(reportMap);
        params = params + "&upType=" + 21+ "&fillTime=" + mFillTime;
        AdDebugHelper.LogE(TAG+"广告位 总请求 fillTime : "+mFillTime);
        AdDebugHelper.LogE(TAG+"广告位 总请求耗时 "+21+" adzType : "+config.adzType+" param : "+params);
        ReportManager2.getInstance().reportSever(params);
    }

    /**
     * 上报价格
     *
     * @param config
     * @param price
     * @param showPriceType
     */
    public void reportPrice(AdzConfig config, String price, int showPriceType) {
        // Sends upType 22 with the formatted price and priceType; every call in this class passes
        // priceType 1 and the bidding platformId.
        HashMap reportMap = getReportMap(config);
        reportMap.put("platformId", PLATFORM);
        String params = ReportManager2.getInstance().getParam(reportMap);
        params = params + "&showPrice=" + price +"&priceType=" + showPriceType + "&upType=" + 22;
        AdDebugHelper.LogE(TAG+"bidding 价格上报 "+22+" adzType : "+config.adzType+" param : "+params);
        ReportManager2.getInstance().reportSever(params);
    }

    /**
     * Sends upType 7 for every request outcome of every network, always with the bidding
     * platformId.
     */
    public void reportRotaRequestAd(AdzConfig config) {
        HashMap reportMap = getReportMap(config);
        reportMap.put("platformId", PLATFORM);
        String params = ReportManager2.getInstance().getParam(reportMap);
        params = params + "&upType=" + 7;
        log( " 广告位 总请求 "+7+" adzType : "+config.adzType);
        ReportManager2.getInstance().reportSever(params);
    }

    /**
     * Sends upType 9 on each failed banner, interstitial, video or native load.
     */
    public void reportRotaRequestAdFail(AdzConfig config) {
        HashMap reportMap = getReportMap(config);
        reportMap.put("platformId", PLATFORM);
        String params = ReportManager2.getInstance().getParam(reportMap);
        params = params + "&upType=" + 9;
        log( " 广告位 总失败 "+9+" adzType : "+config.adzType);
        ReportManager2.getInstance().reportSever(params);
    }



    /**
     * A fresh map on each call, holding the config's four ids and four reserved fields. Callers
     * then add platformId without affecting other reports.
     */
    private HashMap<String, Object> getReportMap(AdzConfig config) {
        HashMap reportMap = new HashMap();

        reportMap.put("adzType", config.adzType);
        reportMap.put("adzId", config.adzId);
        reportMap.put("setId", config.setId);
        reportMap.put("flowGroupId", config.flowGroupId);
        reportMap.put("rotaId", config.rotaId);

        reportMap.put("adzReserved", config.adzReserved);
        reportMap.put("setReserved", config.setReserved);
        reportMap.put("flowGroupReserved", config.flowGroupReserved);
        reportMap.put("rotaReserved", config.rotaReserved);

        return reportMap;
    }

    /**
     * Writes a debug-only log line, prefixed with TAG and a separator.
     */
    private void log(String message){
        AdDebugHelper.LogDByDebug( TAG+"---"+message);
    }

}
