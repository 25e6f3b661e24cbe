package com.weltaria.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ads.Msg.AdsShowControl;
import com.ads.Msg.ReportTimer;
import com.ads.adapters.AdColonyBannerAdapter;
import com.ads.adapters.AdColonyInterstitialAdapter;
import com.ads.adapters.AdColonyVideoAdapter;
import com.ads.adapters.AdSdkInitializer;
import com.ads.adapters.AdmobBannerAdapter2;
import com.ads.adapters.AdmobBannerAdapter;
import com.ads.adapters.AdmobInterstitialAdapter2;
import com.ads.adapters.AdmobInterstitialAdapter;
import com.ads.adapters.AdmobNativeAdapter;
import com.ads.adapters.AdmobNativeInters3;
import com.ads.adapters.AdmobNativeInters;
import com.ads.adapters.AdmobRewardVideoAdapter;
import com.ads.adapters.AdmobRewardedVideoAdapter;
import com.ads.adapters.ApiNativeAdapter;
import com.ads.adapters.AppInitAdapter;
import com.ads.adapters.AppLovinInterstitialAdapter;
import com.ads.adapters.AppLovinRewardedVideoAdapter;
import com.ads.adapters.ChartboostAppInitializer;
import com.ads.adapters.ChartboostInterstitialAdapter;
import com.ads.adapters.ChartboostRewardedVideo;
import com.ads.adapters.DbtApiBannerAdapter;
import com.ads.adapters.DbtInterstitialAdapter;
import com.ads.adapters.DbtSplashAdapter;
import com.ads.adapters.DbtVideoInterstitialAdapter;
import com.ads.adapters.FacebookBannerAdapter;
import com.ads.adapters.FacebookInterstitialAdapter;
import com.ads.adapters.HyBidBannerAdapter;
import com.ads.adapters.HyBidInitAdapter;
import com.ads.adapters.InMobiBannerAdapter;
import com.ads.adapters.InmobiNativeAdapter;
import com.ads.adapters.InmobiVideoAdapter;
import com.ads.adapters.MaioInterstitialAdapter;
import com.ads.adapters.MaxBannerAdapter;
import com.ads.adapters.MaxInterstitialAdapter;
import com.ads.adapters.MaxNativeAdapter;
import com.ads.adapters.MaxVideoAdapter;
import com.ads.adapters.MintegralRewardVideoAdapter;
import com.ads.adapters.MyTargetInterstitialAdapter;
import com.ads.adapters.MyTargetRewardedAdapter;
import com.ads.adapters.NativeAdData;
import com.ads.adapters.TTExpressBannerAdapter;
import com.ads.adapters.TTFullScreenVideoAdapter;
import com.ads.adapters.TTFullScreenVideoInters;
import com.ads.adapters.TTNativeFeedAdapter;
import com.ads.adapters.TTRewardVideoAdapter;
import com.ads.adapters.UnityBannerAdapter;
import com.ads.adapters.UnityInterstitialAdapter;
import com.ads.adapters.UnityVideoAdapter;
import com.ads.adapters.VungleInterstitialAdapter;
import com.ads.adapters.VungleVideoAdapter;
import com.ads.adapters.YandexAdsInitializer;
import com.ads.adapters.YandexInterstitialAdapter;
import com.ads.adapters.YandexRewardedAdapter;
import com.ads.mediation.AdsMediator;
import com.jh.ads.AdsManager2;
import com.jh.ads.AdsProvider;
import com.jh.ads.MaxAdsManager;
import com.jh.listener.AdCallbackListener;
import com.jh.listener.AdEventListener;
import com.jh.listener.AdStateListener;
import com.jh.listener.NativeAdLoadListener;
import com.jh.listener.VideoEventListener;
import com.weltaria.game.UserGameHelper;
import com.weltaria.route.WelcomeActRoute;
import com.weltaria.game.feed.FeedAdsColorConfig;
import com.weltaria.game.feed.FeedAdsGameInfo;
import com.weltaria.game.feed.FeedAdsLayoutConfig;
import com.weltaria.game.feed.layout.BaseFeedLayout;
import com.weltaria.game.feed.layout.PlatformFeedLayout;
import com.weltaria.game.feed.layout.TitleBarFeedLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The game's ad API. The Application starts the ad layer (initApplication: the registrations
 * below, then the config and the managers); the game screen sets up its ads (initAds) and passes
 * on its lifecycle; the game's script then shows them. Results go back to the game through
 * UserGameHelper: showInterstitialResultCallback (0 shown, 1 not) and
 * showInterstitialCloseCallback; afterVideo(videoFlag, start time) when a video rewarded,
 * afterVideoFailed(videoFlag) when it could not play or closed without reward; and
 * setVideoButtonStatus (1 a rewarded video is ready, 0 it is used).
 */
public class AdsManager extends AdsManagerTemplate {
    /** The videoFlag that plays the insert video instead of the rewarded one. */
    public static final int INSERT_VIDEO_FLAG = 100;
    /**
     * Every ready, can-show and close call for ordinary interstitials passes this same type.
     */
    private static final String NORMAL_INTERS = "0";
    /** ReportTimer's time types: in the game, an interstitial, a video on screen. */
    private static final int TIME_GAME = 0;
    private static final int TIME_INTERS = 1;
    private static final int TIME_VIDEO = 3;

    private static AdsManager instance;
    private Activity gameAct;
    /**
     * The location is kept from show to close so that setIntersClose reports the location that was
     * shown.
     */
    private String intersLocation = "";
    /**
     * This is true only while a requested show awaits onShowAd. A load failure outside a show
     * therefore sends the game no result.
     */
    private boolean intersShowPending;
    /**
     * Rewarded and insert video each have their own listener, so the pending and reward state of
     * one never touches the other.
     */
    private final VideoResult video = new VideoResult(false);
    private final VideoResult insertVideo = new VideoResult(true);

    /**
     * This is a lazy singleton. AdsManagerTemplate.getInstance returns this same object.
     */
    public static synchronized AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    // ==================================================================================
    // The registrations of the ad layer: the managers by union (AdsMediator.getAdsManager) and
    // the adapter classes by kind ("banner", "inters", "video" for rewarded and insert video,
    // "native", "splash", and "app" for DauAdsAppManager's start-up hooks). Each network adds
    // its manager or adapters here; a platform id in the config reaches its adapter through
    // the class's ADPLAT_ID.
    // ==================================================================================
    static void registerAds() {
        // The keys are the union names that AdsMediator.getAdsManager looks up.
        HashMap<String, AdsProvider> managers = new HashMap<>();
        managers.put("DAUAdsManagerDBT", AdsManager2.getInstance());
        managers.put("DAUAdsManagerMAX", MaxAdsManager.getInstance());

        // Every kind gets its list here. A kind missing from this array would make
        // adapters.get(kind).add throw NullPointerException.
        HashMap<String, List<Class<?>>> adapters = new HashMap<>();
        for (String kind : new String[]{"banner", "inters", "video", "native", "splash", "app"}) {
            adapters.put(kind, new ArrayList<>());
        }
        adapters.get("banner").add(AdmobBannerAdapter.class);
        adapters.get("banner").add(AdmobBannerAdapter2.class);
        adapters.get("inters").add(AdmobInterstitialAdapter.class);
        adapters.get("inters").add(AdmobInterstitialAdapter2.class);
        adapters.get("video").add(AdmobRewardVideoAdapter.class);
        adapters.get("video").add(AdmobRewardedVideoAdapter.class);
        adapters.get("native").add(AdmobNativeAdapter.class);
        adapters.get("banner").add(UnityBannerAdapter.class);
        adapters.get("banner").add(DbtApiBannerAdapter.class);
        adapters.get("inters").add(MyTargetInterstitialAdapter.class);
        adapters.get("inters").add(UnityInterstitialAdapter.class);
        adapters.get("inters").add(VungleInterstitialAdapter.class);
        adapters.get("inters").add(YandexInterstitialAdapter.class);
        adapters.get("inters").add(DbtInterstitialAdapter.class);
        adapters.get("inters").add(DbtVideoInterstitialAdapter.class);
        adapters.get("video").add(MintegralRewardVideoAdapter.class);
        adapters.get("video").add(MyTargetRewardedAdapter.class);
        adapters.get("video").add(UnityVideoAdapter.class);
        adapters.get("video").add(VungleVideoAdapter.class);
        adapters.get("video").add(YandexRewardedAdapter.class);
        adapters.get("native").add(ApiNativeAdapter.class);
        adapters.get("splash").add(DbtSplashAdapter.class);
        adapters.get("app").add(AppInitAdapter.class);
        adapters.get("app").add(AdSdkInitializer.class);
        adapters.get("app").add(YandexAdsInitializer.class);
        adapters.get("banner").add(TTExpressBannerAdapter.class);
        adapters.get("inters").add(TTFullScreenVideoAdapter.class);
        adapters.get("inters").add(TTFullScreenVideoInters.class);
        adapters.get("video").add(TTRewardVideoAdapter.class);
        adapters.get("native").add(TTNativeFeedAdapter.class);
        adapters.get("inters").add(AdmobNativeInters.class);
        adapters.get("inters").add(AdmobNativeInters3.class);
        adapters.get("banner").add(AdColonyBannerAdapter.class);
        adapters.get("inters").add(AdColonyInterstitialAdapter.class);
        adapters.get("video").add(AdColonyVideoAdapter.class);
        adapters.get("inters").add(ChartboostInterstitialAdapter.class);
        adapters.get("video").add(ChartboostRewardedVideo.class);
        adapters.get("app").add(ChartboostAppInitializer.class);
        adapters.get("banner").add(FacebookBannerAdapter.class);
        adapters.get("inters").add(FacebookInterstitialAdapter.class);
        adapters.get("banner").add(HyBidBannerAdapter.class);
        adapters.get("app").add(HyBidInitAdapter.class);
        adapters.get("banner").add(InMobiBannerAdapter.class);
        adapters.get("video").add(InmobiVideoAdapter.class);
        adapters.get("native").add(InmobiNativeAdapter.class);
        adapters.get("inters").add(MaioInterstitialAdapter.class);
        adapters.get("banner").add(MaxBannerAdapter.class);
        adapters.get("inters").add(MaxInterstitialAdapter.class);
        adapters.get("inters").add(AppLovinInterstitialAdapter.class);
        adapters.get("video").add(MaxVideoAdapter.class);
        adapters.get("video").add(AppLovinRewardedVideoAdapter.class);
        adapters.get("native").add(MaxNativeAdapter.class);

        AdsMediator.getInstance().initManagerClass(managers);
        AdsMediator.getInstance().initAdapterClass(adapters);
    }

    public void initApplication(Application application) {
        // The registrations run first, before the bidding kit and the mediator's initApplication.
        registerAds();
        // the bidding kit's settings (bid endpoints, auction timeout, bidding server), once; its
        // debug log with the app's
        com.facebook.biddingkit.settings.AuctionSettings.initialize(application,
                com.weltaria.common.ConfigHelper.getString("BidSettings", ""));
        com.facebook.biddingkit.settings.AuctionSettings.setDebugMode(com.weltaria.common.UserAppHelper.isShowLog());
        AdsMediator.getInstance().initApplication(application);
    }

    /** The game screen's ads: banner, interstitials, rewarded and insert video. */
    public void initAds(Activity activity) {
        // Set before anything else because onUi drops every call while gameAct is null, and the
        // listeners and feed ads use it.
        gameAct = activity;
        AdsMediator mediator = AdsMediator.getInstance();
        mediator.initAds(activity);
        mediator.startRquestAds(activity);
        mediator.initBanner(activity, bannerListener);
        mediator.initInterstitial(activity, intersListener);
        mediator.initVideo(activity, video);
        mediator.initInsertVideo(activity, insertVideo);
    }

    /**
     * The splash ad over the welcome screen while its countdown runs: once the ad is on screen the
     * countdown waits for it to close, then the welcome chain goes on.
     */
    public void showSplash(Activity welcome) {
        // A full-screen container is laid over the welcome content for the splash. SplashResult's
        // close removes it through removeSplash.
        FrameLayout container = new FrameLayout(welcome);
        welcome.addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        AdsMediator.getInstance().showSplash(container, welcome, new SplashResult(welcome));
    }

    /** The app came back from the background to this screen: the hot splash covers it, if configured. */
    public void showHotSplash(Activity activity) {
        if (AdsMediator.getInstance().hasHotSplash()) {
            AdsMediator.getInstance().showHotSplash(activity, new SplashResult(activity));
        }
    }

    /** The game's first scene is on screen: the networks that wait for it may ask for ads. */
    public void initInGameFirstSceneLoadEnd(Context context) {
        AdsMediator.getInstance().initInGameFirstSceneLoadEnd(context);
    }

    public void onResume(Activity activity) {
        AdsMediator.getInstance().resume(activity);
        // Resume passes false and pause passes true for the same game time type.
        ReportTimer.getInstance().changeReportType(TIME_GAME, false);
    }

    public void onPause(Activity activity) {
        AdsMediator.getInstance().pause(activity);
        ReportTimer.getInstance().changeReportType(TIME_GAME, true);
    }

    /** pos 2 shows the banner at the top, else at the bottom. */
    public void showBanner(int pos, boolean isHighMemorySDK) {
        // canShowBanner is checked on the UI thread when the call runs, not when the script made
        // it.
        onUi(() -> {
            if (AdsMediator.getInstance().canShowBanner()) {
                AdsMediator.getInstance().showBanner(pos, isHighMemorySDK);
            }
        });
    }

    public void hiddenBanner() {
        onUi(() -> AdsMediator.getInstance().hiddenBanner());
    }

    /** Shows the interstitial now if one is ready and may show; else the game hears 1. */
    public void showInterstitialAtOnce(String location) {
        onUi(() -> {
            AdsMediator mediator = AdsMediator.getInstance();
            // If no ad is ready or the ad may not show, the game hears 1 at once, a load starts
            // for a later call, and no show is pending.
            if (!mediator.isInterstitialReady(location, NORMAL_INTERS)
                    || !mediator.canShowIntertitial(gameAct, location, NORMAL_INTERS)) {
                UserGameHelper.showInterstitialResultCallback(1);
                mediator.loadInterstitial();
                return;
            }
            intersLocation = location;
            // Set before showInterstitial so that a failure reported during the show still reaches
            // the game as 1.
            intersShowPending = true;
            mediator.showInterstitial(location);
        });
    }

    /** Plays the rewarded video, or the insert video for INSERT_VIDEO_FLAG. */
    public void showVideo(Context context, int videoFlag) {
        onUi(() -> {
            AdsMediator mediator = AdsMediator.getInstance();
            // Only exactly 100 picks the insert video. Every other flag plays the rewarded one.
            boolean insert = videoFlag == INSERT_VIDEO_FLAG;
            boolean ready;
            if (insert) {
                mediator.setInsertVideoRequest();
                ready = mediator.isInsertVideoReady() && mediator.canShowInsertVideo(context);
            } else {
                mediator.setVideoRequest();
                ready = mediator.isVideoReady() && mediator.canShowVideo(context);
            }
            if (!ready) {
                // Failure is reported at once, and a load starts so a later call may find a video
                // ready.
                UserGameHelper.afterVideoFailed(videoFlag);
                if (insert) {
                    mediator.loadInsertVideo();
                } else {
                    mediator.loadVideo();
                }
                return;
            }
            VideoResult result = insert ? insertVideo : video;
            // Called before the show so the flag is set, pending is on and rewarded is cleared
            // before any callback from the show arrives.
            result.start(videoFlag);
            if (insert) {
                mediator.showInsertVideo();
            } else {
                mediator.showVideo();
            }
        });
    }

    /** Native ads of the zone whose adzCode holds adzCode, for the side that lays them out. */
    public void requestNativeAds(String adzCode, int count, NativeAdLoadListener listener) {
        // Before initAds the request is dropped, and the listener never hears back.
        onUi(() -> AdsMediator.getInstance().requestNativeAds(adzCode, count, gameAct, listener));
    }

    /**
     * A native ad of the zone adzCode laid out in the game's feed slot (container, slot kind
     * btnType, the template, places and colours the game gives): the networks' own ad views
     * (AdMob, Vungle) by PlatformFeedLayout, the others by TitleBarFeedLayout.
     */
    public void showFeedAds(String adzCode, ViewGroup container, String btnType, int templateType,
                            FeedAdsLayoutConfig layout, FeedAdsColorConfig colors) {
        requestNativeAds(adzCode, 1, new NativeAdLoadListener() {
            @Override
            public void onReceiveNativeAdSuccess(List<NativeAdData> dataList) {
                // Only the first ad is used. An empty list would throw here.
                FeedAdsGameInfo info = new FeedAdsGameInfo(dataList.get(0), btnType, 0, templateType);
                // AdMob and Vungle ads keep their own views. All other platforms get the title-bar
                // layout.
                BaseFeedLayout feed = info.isPlatform("admob") || info.isPlatform("vungle") ? new PlatformFeedLayout() : new TitleBarFeedLayout();
                feed.show(gameAct, container, info, layout, colors);
            }

            @Override
            public void onReceiveNativeAdFailed(String errorMsg) {
            }
        });
    }

    /** The game's script calls from its own thread; the ads work on the game screen's. */
    private void onUi(Runnable call) {
        // Before initAds every call is dropped without any callback, so the game gets no
        // interstitial or video result.
        if (gameAct != null) {
            gameAct.runOnUiThread(call);
        }
    }

    private final AdCallbackListener bannerListener = new AdCallbackListener() {
        @Override
        public void onReceiveAdSuccess() {
        }

        @Override
        public void onReceiveAdFailed(String errorMsg) {
        }

        @Override
        public void onShowAd() {
        }

        @Override
        public void onClickAd() {
        }

        @Override
        public void onCloseAd() {
        }
    };

    private final AdStateListener intersListener = new AdStateListener() {
        @Override
        public void onReceiveAdSuccess() {
        }

        @Override
        public void onReceiveAdFailed(String errorMessage) {
            // A load failure reaches the game only during a show attempt, and only once.
            if (intersShowPending) {
                intersShowPending = false;
                UserGameHelper.showInterstitialResultCallback(1);
            }
        }

        @Override
        public void onShowAd() {
            // Cleared so that a later load failure cannot send 1 after the game has heard 0.
            intersShowPending = false;
            AdsShowControl.getInstance().setFullScreenShow();
            ReportTimer.getInstance().changeReportType(TIME_INTERS, false);
            UserGameHelper.showInterstitialResultCallback(0);
        }

        @Override
        public void onClickAd() {
        }

        @Override
        public void onCloseAd() {
            // Uses the location saved when the show began.
            AdsMediator.getInstance().setIntersClose(intersLocation, NORMAL_INTERS);
            ReportTimer.getInstance().changeReportType(TIME_GAME, false);
            UserGameHelper.showInterstitialCloseCallback();
        }
    };

    /** The results of one video zone (rewarded or insert) for the game. */
    private static class VideoResult implements VideoEventListener {
        private final boolean insert;
        private int videoFlag;
        private long startTime;
        /**
         * True from start() until a load failure or close. Every result to the game needs it, so
         * callbacks for loads the game did not ask for stay silent.
         */
        private boolean pending;
        private boolean rewarded;
        /**
         * Only the rewarded zone drives the video button. The insert zone never changes it.
         */
        private boolean buttonOn;

        VideoResult(boolean insert) {
            this.insert = insert;
        }

        void start(int flag) {
            videoFlag = flag;
            pending = true;
            rewarded = false;
        }

        @Override
        public void onVideoAdLoaded() {
            // The button goes on once per ready video. onVideoStarted turns it off, so the next
            // load can turn it on again.
            if (!insert && !buttonOn) {
                buttonOn = true;
                UserGameHelper.setVideoButtonStatus(1);
            }
        }

        @Override
        public void onVideoAdFailedToLoad(String errorMsg) {
            // Clearing pending here means the later close cannot report a second failure.
            if (pending) {
                pending = false;
                UserGameHelper.afterVideoFailed(videoFlag);
            }
        }

        @Override
        public void onVideoStarted() {
            // This start time is what afterVideo hands to the game.
            startTime = System.currentTimeMillis();
            AdsShowControl.getInstance().setFullScreenShow();
            ReportTimer.getInstance().changeReportType(TIME_VIDEO, false);
            if (insert) {
                AdsMediator.getInstance().setInsertVideoBack();
            } else {
                AdsMediator.getInstance().setVideoBack();
                buttonOn = false;
                UserGameHelper.setVideoButtonStatus(0);
            }
        }

        @Override
        public void onVideoCompleted() {
        }

        @Override
        public void onVideoAdClick() {
            if (insert) {
                AdsMediator.getInstance().setInsertVideoClick();
            } else {
                AdsMediator.getInstance().setVideoClick();
            }
        }

        @Override
        public void onVideoRewarded(String reward) {
            // A reward that comes after close is ignored, because pending is already false.
            if (pending) {
                rewarded = true;
                UserGameHelper.afterVideo(videoFlag, startTime);
            }
        }

        @Override
        public void onVideoAdClosed() {
            // A close without reward counts as failure. After a reward the close sends nothing
            // more.
            if (pending && !rewarded) {
                UserGameHelper.afterVideoFailed(videoFlag);
            }
            pending = false;
            ReportTimer.getInstance().changeReportType(TIME_GAME, false);
            if (insert) {
                AdsMediator.getInstance().setInsertVideoClose();
            } else {
                AdsMediator.getInstance().setVideoClose();
            }
        }
    }

    /**
     * A splash on its screen: on the welcome screen a splash on screen holds the countdown
     * (WelcomeActRoute) until it closes; a closed or failed splash is removed.
     */
    private static class SplashResult implements AdEventListener {
        private final Activity activity;
        /**
         * -1 means no countdown time is held.
         */
        private int heldShowTime = -1;

        SplashResult(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceiveAdSuccess() {
            WelcomeActRoute route = WelcomeActRoute.getInstance();
            // Only on the welcome screen: a hot splash on another screen leaves the countdown
            // alone.
            if (route.checkContextIsWelcomeAct(activity)) {
                // The current time is saved, and the maximum is raised to Integer.MAX_VALUE so the
                // countdown cannot end while the splash is up. Close restores the saved time.
                heldShowTime = route.getShowMaxTime(activity);
                route.setShowMaxTime(activity, Integer.MAX_VALUE);
            }
        }

        @Override
        public void onReceiveAdFailed(String errorMsg) {
            // A failure may arrive off the UI thread. Removing the splash view runs on the UI
            // thread instead.
            activity.runOnUiThread(this::onCloseAd);
        }

        @Override
        public void onShowAd() {
        }

        @Override
        public void onClickAd() {
        }

        @Override
        public void onCloseAd() {
            AdsMediator.getInstance().removeSplash(activity);
            // The time is restored only if it was held. Resetting to -1 makes a second close
            // restore nothing.
            if (heldShowTime >= 0) {
                WelcomeActRoute.getInstance().setShowMaxTime(activity, heldShowTime);
                heldShowTime = -1;
            }
        }
    }
}
