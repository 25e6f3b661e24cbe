/*
 * Defines the contract every ad provider fulfils: init, load, show, readiness and report calls for
 * each ad format, plus activity lifecycle hooks. Abstract methods must be implemented, while the
 * optional ones default to doing nothing or returning false, so a subclass that leaves them alone
 * silently ignores those calls. Callers obtain a concrete provider through the subclass's own
 * static getInstance.
 */
package com.jh.ads;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.jh.listener.AdCallbackListener;
import com.jh.listener.AdEventListener;
import com.jh.listener.AdStateListener;
import com.jh.listener.NativeAdLoadListener;
import com.jh.listener.VideoEventListener;
import com.jh.config.AdzBannerConfig;
import com.jh.config.AdzConfig;
import com.jh.config.AdzConfig3;
import com.jh.config.AdzConfig4;
import com.jh.config.AdzNativeConfig;
import com.jh.config.SplashAdzConfig;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.CommonUtil;

import java.util.Map;

public abstract class AdsProvider{

    /**
     * Static, so it is not overridden: calling it on this class always returns null, and callers
     * must name a concrete class such as AdsManager2.
     */
    public static AdsProvider getInstance(){
        return null;
    }

    /**
     * Returns a fixed 50 dp converted to pixels against the main activity from UserAppHelper,
     * without asking the banner for its real size.
     */
    public int getBannerHeight(){
        return CommonUtil.dip2px(UserAppHelper.getInstance().getMainAct(), 50f);
    }

    //Banner
    public abstract void initBanner(AdzBannerConfig cfg, Context ct, AdCallbackListener listener);
    public abstract void showBanner(int pos);
    public abstract void showBanner(int pos, boolean isHighMemorySDK);
    /**
     * Offset-aware overload; by default it shows nothing, so only subclasses that override it
     * react.
     */
    public void showBanner(int pos, boolean isHighMemorySDK, int mBannerTopY) {
    }

    public void setBannerDstY(int dstY) {
    }

    public abstract void hiddenBanner();

    //Ad Inters
    public abstract void initInterstitial(AdzConfig4 cfg, Context ct, AdStateListener listener);
    /**
     * Optional hooks default to no-ops so providers need to implement only the formats they
     * support.
     */
    public void initGamePlayInterstitial(AdzConfig4 cfg, Context ct, AdStateListener listener) {
    }
    public void initInGameFirstSceneLoadEnd(Context ct) {
    }
    public void initAds(Context ct) {

    }



    public abstract void loadInterstitial();
    public void loadGamePlayInterstitial() {
    }
    public void loadVideoInters() {
    }
    public void startRquestAds(Context ct) {
    }
    public abstract void showInterstitial(String tag);
    public void showGamePlayInterstitial(String tag) {
    }
    public abstract boolean isInterstitialReady(String tag);
    /**
     * Defaults to false, so callers treat game-play interstitials as never ready unless
     * overridden.
     */
    public boolean isGamePlayInterstitialReady(String tag) {
        return false ;
    }

    //Ad SPLASH
    public abstract void showSplash( ViewGroup adGroup, SplashAdzConfig cfg, Context ct, AdEventListener listener);
    public abstract void removeSplash(Context ct);

    //Ad Video
    public abstract void initVideo(AdzConfig3 cfg, Context ct, VideoEventListener listener);
    public abstract void loadVideo();
    public abstract void showVideo();
    public abstract boolean isVideoReady();
    /**
     * The String-pos report overloads are separate from the no-argument ones; AdsManager2
     * overrides only the no-argument forms, so these stay no-ops there.
     */
    public void reportVideoRequest(String pos){
    }
    public void reportVideoRequest(){
    }
    public void reportVideoBack(String pos){
    }
    public void reportVideoBack(){
    }
    public void reportVideoClick(String pos){
    }
    public void reportVideoClick(){
    }
    /**
     * Stays a no-op unless overridden; AdsManager2 overrides only the no-argument showVideo.
     */
    public void showVideo(String pos){
    }

    //Ad Insert Video
    public void initInsertVideo(AdzConfig3 cfg, Context ct, VideoEventListener listener) {
    }
    public void loadInsertVideo() {
    }

    public void showInsertVideo(String pos) {
    }
    public void showInsertVideo() {
    }
    /**
     * Defaults to false, matching a provider with no insert video.
     */
    public boolean isInsertVideoReady() {
        return false ;
    }
    public void reportInsertVideoRequest(String pos){
    }
    public void reportInsertVideoRequest(){
    }
    public void reportInsertVideoBack(String pos){
    }
    public void reportInsertVideoBack(){
    }
    public void reportInsertVideoClick(String pos){
    }
    public void reportInsertVideoClick(){
    }

    /**
     * Hooks for the splash activity's resume and pause, empty unless a subclass handles a splash.
     */
    public void StarActResume() {
    }
    public void StarActPause() {
    }

    public abstract void requestNativeAds(AdzNativeConfig cfg, final int count, Context ct, NativeAdLoadListener listener);

    public abstract void resume(Context app);
    public abstract void pause(Context app);
    /**
     * Empty by default; AdsManager2 leaves it as is.
     */
    public void onDestroy(){

    }
    public abstract void stop(Context app);
    public abstract void onConfigurationChanged(Context ct, Configuration newConfig);
    public abstract void initApplication(Application app);
    public void onActivityResult(int requestCode, int resultCode, Intent data){

    }
    public abstract boolean onBackPressed();
    /**
     * Empty base step; AdsManager2 calls it last, after refreshing its own controllers.
     */
    public void reSetConfig(Map<String, AdzConfig> config){

    }
}
