package com.ads.Msg;

import android.content.Context;

import com.weltaria.common.UserAppHelper;

/**
 * Whether an ad may be shown now: none while the game screen is paused, no full-screen ad while
 * another one is on screen, and no interstitial right after the user clicked an ad
 * (UserAppHelper.setAllowShowInter(false) holds back the next one).
 */
public class AdsShowControl {
    private static AdsShowControl instance;
    private boolean paused;
    /**
     * One flag covers all full-screen kinds: any close call clears it, whichever ad set it.
     */
    private boolean fullScreenShowing;

    public static synchronized AdsShowControl getInstance() {
        if (instance == null) {
            instance = new AdsShowControl();
        }
        return instance;
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    /**
     * Splash, banner and native ads are held back only by pause.
     */
    public boolean canShowSplash(String location) {
        return !paused;
    }

    public boolean canShowBanner() {
        return !paused;
    }

    public boolean canShowNative(Context context) {
        return !paused;
    }

    public boolean canShowIntertitial(Context context, String location, String intersReqType) {
        // The full-screen check comes first, so a refusal for pause or a showing ad does not use
        // up the hold-back after a click.
        if (!canShowFullScreen()) {
            return false;
        }
        if (!UserAppHelper.isAllowShowInter()) {
            // The hold-back lasts for one check: this refusal allows the next interstitial again.
            UserAppHelper.setAllowShowInter(true);
            AdDebugHelper.LogDByDebug("canShowIntertitial: held back after an ad click");
            return false;
        }
        return true;
    }

    public boolean canShowVideo(Context context) {
        return canShowFullScreen();
    }

    public boolean canShowInsertVideo(Context context) {
        return canShowFullScreen();
    }

    private boolean canShowFullScreen() {
        return !paused && !fullScreenShowing;
    }

    /** A full-screen ad (interstitial, video, insert video) came on screen. */
    public void setFullScreenShow() {
        fullScreenShowing = true;
    }

    public void setIntersClose(String location, String intersReqType) {
        fullScreenShowing = false;
    }

    public void setVideoClose() {
        fullScreenShowing = false;
    }

    public void setInsertVideoClose() {
        fullScreenShowing = false;
    }

    /** Native ads are not full screen: closing one changes nothing here. */
    public void setNativeClose() {
    }
}
