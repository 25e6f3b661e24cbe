/*
 * Connects a Vungle rewarded video to the shared video adapter base. startRequestAd needs two
 * comma-separated ids, an app id and then a placement id. It initializes the SDK through
 * VungleSdkManager on the UI thread and loads the placement once initialization succeeds,
 * returning true before the load completes. Load and play go through static Vungle calls whose
 * callbacks carry a placement string, so most handlers act only when it matches placementId.
 * startShowAd adds a full-screen close overlay before playing, and the overlay, the one-argument
 * onAdEnd and playback errors all lead to customCloseAd.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;
import com.ads.Msg.AdDebugHelper;
import com.ads.Msg.FullScreenManager;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig3;
import com.jh.listener.VideoAdListener;

/**
 * Vungle Video
 */
public class VungleVideoAdapter extends AbstractVideoAdapter {
    public final static int ADPLAT_ID = 111;
    /**
     * Set by startRequestAd. isLoaded and startShowAd use whatever value is stored here, which is
     * null before the first request.
     */
    private String placementId = null;

    public VungleVideoAdapter(Context context, AdzConfig3 adzConfig, AdPlatConfig platConfig, VideoAdListener listener) {
        super(context, adzConfig, platConfig, listener);
    }

    @Override
    public boolean startRequestAd() {
        if (SystemAdHelper.getInstance().isUnderAndroid6()) {
            return false;
        }
        String[] adsTr = adPlatConfig.adIdVals.split(",");
        // Example: "app1,place1" gives appId "app1" and placement "place1", and any later ids are
        // ignored. "app1" alone has one entry and returns false.
        if (adsTr.length < 2) {
            return false;
        }
        final String appId = adsTr[0];
        placementId = adsTr[1];
        log("广告开始 appId：" + appId + " placementId:" + placementId);

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
            log("ID 填写异常");
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // loadAd is issued only from onInitSucceed, so the load starts after the SDK is
                // ready.
                VungleSdkManager.getInstance().initSDK(appId, new DauAdsAppManager.AppInitListener() {
                    @Override
                    public void onInitSucceed() {
                        Vungle.loadAd(placementId, new LoadAdCallback() {
                            @Override
                            public void onAdLoad(String s) {
                                // Vungle callbacks name a placement, so events for other
                                // placements are ignored here.
                                if (placementId.equals(s)) {
                                    log("onAdLoad 广告加载成功");
                                    notifyRequestAdSuccess();
                                }
                            }

                            @Override
                            public void onError(String s, VungleException e) {
                                if (placementId.equals(s)) {
                                    log("onError 广告加载失败:" + e.getLocalizedMessage());
                                    notifyRequestAdFail(e.getLocalizedMessage());
                                }
                            }
                        });
                    }
                });

            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // Cleared before a new show, so the close handling for this playback starts fresh.
        isVideoClose = false;
        // Touching the overlay closes the ad in the same way as the end and error callbacks.
        FullScreenManager.getInstance(ctx).addFullScreenView(new FullScreenManager.FullScreenCloseListener() {
            @Override
            public void onTouchCloseAd() {
                customCloseAd();
            }
        });
        if (Vungle.canPlayAd(placementId)) {
            Vungle.playAd(placementId, null, new PlayAdCallback() {
                @Override
                public void onAdStart(String s) {
                    if (placementId.equals(s)) {
                        log("onAdStart 开始播放广告");
                        notifyVideoStarted();
                    }
                }

                // The three-argument end callback only logs. Closing is done in the one-argument
                // overload.
                @Override
                public void onAdEnd(String s, boolean b, boolean b1) {
                    log("onAdEnd:" + s + " wasSuccessfulView:" + b + " wasCallToActionClicked:" + b1);
                }

                @Override
                public void onAdEnd(String s) {
                    if (placementId.equals(s)) {
                        log("onAdEnd 关闭广告:" + s);
                        customCloseAd();
                    }
                }

                @Override
                public void onAdClick(String s) {
                    log("onAdClick:" + s);
                    notifyClickAd();
                }

                // A reward notifies both completion and reward together, since Vungle has no
                // separate completion callback here.
                @Override
                public void onAdRewarded(String s) {
                    if (placementId.equals(s)) {
                        log("onAdRewarded 播放完成:" + s);
                        notifyVideoCompleted();
                        notifyVideoRewarded("");
                    }
                }

                @Override
                public void onAdLeftApplication(String s) {
                    log("onAdLeftApplication:" + s);
                }

                @Override
                public void onError(String s, VungleException e) {
                    if (placementId.equals(s)) {
                        log("onError 播放失败：" + e.getLocalizedMessage());
                        customCloseAd();
                    }
                }

                @Override
                public void creativeId(String s) {

                }

                @Override
                public void onAdViewed(String s) {
                    log("onAdViewed:" + s);
                }
            });
        }
    }

    /**
     * Delegates to Vungle with the current placementId. Nothing is cached in the adapter.
     */
    @Override
    public boolean isLoaded() {
        return Vungle.canPlayAd(placementId);
    }


    /**
     * Only logs. No Vungle state or placement is released.
     */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }


    /**
     * Only logs. Unlike the other adapters, it does not call finish(), so a late load callback
     * still notifies.
     */
    @Override
    public void requestTimeOut() {
        log("requestTimeOut 请求超时");
    }

    private void log(String msg) {
        String log = adPlatConfig.platId + "------Vungle Video ";
        AdDebugHelper.LogDByDebug(log + msg);
    }
}
