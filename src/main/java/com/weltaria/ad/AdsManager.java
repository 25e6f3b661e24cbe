package com.weltaria.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.ads.Msg.AdsShowControl;
import com.ads.Msg.ReportTimer;
import com.ads.adapters.AdmobBannerAdapter;
import com.ads.adapters.AdmobBannerAdapter2;
import com.ads.adapters.AdmobInterstitialAdapter;
import com.ads.adapters.AdmobInterstitialAdapter2;
import com.ads.adapters.AdmobNativeAdapter;
import com.ads.adapters.AdmobRewardVideoAdapter;
import com.ads.adapters.AdmobRewardedVideoAdapter;
import com.ads.adapters.AppLovinInterstitialAdapter;
import com.ads.adapters.AppLovinRewardedVideoAdapter;
import com.ads.adapters.MaxBannerAdapter;
import com.ads.adapters.MaxInterstitialAdapter;
import com.ads.adapters.MaxNativeAdapter;
import com.ads.adapters.MaxVideoAdapter;
import com.ads.mediation.AdsMediator;
import com.jh.ads.AdsManager2;
import com.jh.ads.AdsProvider;
import com.jh.ads.MaxAdsManager;
import com.jh.listener.AdCallbackListener;
import com.jh.listener.AdStateListener;
import com.jh.listener.NativeAdLoadListener;
import com.jh.listener.VideoEventListener;
import com.weltaria.game.UserGameHelper;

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
    private static final String NORMAL_INTERS = "0";
    /** ReportTimer's time types: in the game, an interstitial, a video on screen. */
    private static final int TIME_GAME = 0;
    private static final int TIME_INTERS = 1;
    private static final int TIME_VIDEO = 3;

    private static AdsManager instance;
    private Activity gameAct;
    private String intersLocation = "";
    private boolean intersShowPending;
    private final VideoResult video = new VideoResult(false);
    private final VideoResult insertVideo = new VideoResult(true);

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
        HashMap<String, AdsProvider> managers = new HashMap<>();
        managers.put("DAUAdsManagerDBT", AdsManager2.getInstance());
        managers.put("DAUAdsManagerMAX", MaxAdsManager.getInstance());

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
        registerAds();
        AdsMediator.getInstance().initApplication(application);
    }

    /** The game screen's ads: banner, interstitials, rewarded and insert video. */
    public void initAds(Activity activity) {
        gameAct = activity;
        AdsMediator mediator = AdsMediator.getInstance();
        mediator.initAds(activity);
        mediator.startRquestAds(activity);
        mediator.initBanner(activity, bannerListener);
        mediator.initInterstitial(activity, intersListener);
        mediator.initVideo(activity, video);
        mediator.initInsertVideo(activity, insertVideo);
    }

    /** The game's first scene is on screen: the networks that wait for it may ask for ads. */
    public void initInGameFirstSceneLoadEnd(Context context) {
        AdsMediator.getInstance().initInGameFirstSceneLoadEnd(context);
    }

    public void onResume(Activity activity) {
        AdsMediator.getInstance().resume(activity);
        ReportTimer.getInstance().changeReportType(TIME_GAME, false);
    }

    public void onPause(Activity activity) {
        AdsMediator.getInstance().pause(activity);
        ReportTimer.getInstance().changeReportType(TIME_GAME, true);
    }

    /** pos 2 shows the banner at the top, else at the bottom. */
    public void showBanner(int pos, boolean isHighMemorySDK) {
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
            if (!mediator.isInterstitialReady(location, NORMAL_INTERS)
                    || !mediator.canShowIntertitial(gameAct, location, NORMAL_INTERS)) {
                UserGameHelper.showInterstitialResultCallback(1);
                mediator.loadInterstitial();
                return;
            }
            intersLocation = location;
            intersShowPending = true;
            mediator.showInterstitial(location);
        });
    }

    /** Plays the rewarded video, or the insert video for INSERT_VIDEO_FLAG. */
    public void showVideo(Context context, int videoFlag) {
        onUi(() -> {
            AdsMediator mediator = AdsMediator.getInstance();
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
                UserGameHelper.afterVideoFailed(videoFlag);
                if (insert) {
                    mediator.loadInsertVideo();
                } else {
                    mediator.loadVideo();
                }
                return;
            }
            VideoResult result = insert ? insertVideo : video;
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
        onUi(() -> AdsMediator.getInstance().requestNativeAds(adzCode, count, gameAct, listener));
    }

    /** The game's script calls from its own thread; the ads work on the game screen's. */
    private void onUi(Runnable call) {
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
            if (intersShowPending) {
                intersShowPending = false;
                UserGameHelper.showInterstitialResultCallback(1);
            }
        }

        @Override
        public void onShowAd() {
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
        private boolean pending;
        private boolean rewarded;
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
            if (!insert && !buttonOn) {
                buttonOn = true;
                UserGameHelper.setVideoButtonStatus(1);
            }
        }

        @Override
        public void onVideoAdFailedToLoad(String errorMsg) {
            if (pending) {
                pending = false;
                UserGameHelper.afterVideoFailed(videoFlag);
            }
        }

        @Override
        public void onVideoStarted() {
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
            if (pending) {
                rewarded = true;
                UserGameHelper.afterVideo(videoFlag, startTime);
            }
        }

        @Override
        public void onVideoAdClosed() {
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
}
