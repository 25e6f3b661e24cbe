/*
 * Wraps a Facebook Audience Network interstitial in the shared interstitial adapter. Placement ids
 * come from the slash-separated first entry of adPlatConfig.adIdVals. A request picks one id and
 * loads it only after the Facebook SDK init callback reports success, and SDK events reach the
 * base class through its notify methods. Only that callback creates interstitialAd, so
 * startRequestAd has to run before startShowAd or isLoaded can find a loaded ad. The first request
 * picks an id at random, and each later request takes the next id, wrapping from the last back to
 * the first.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ads.Msg.AdDebugHelper;
import com.ads.Msg.FullScreenManager;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.jh.listener.FullScreenAdListener;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig4;

import java.util.Random;

/**
 * Facebook 全屏广告
 */
public class FacebookInterstitialAdapter extends BaseInterstitialAdapter {

    public final static int ADPLAT_ID = 664;

    private InterstitialAd interstitialAd;

    private String mPid;

    private String[] mInterIds;

    public FacebookInterstitialAdapter(Context context, AdzConfig4 adzConfig, AdPlatConfig adPlatConfig, FullScreenAdListener fullScreenAdListener ){
        super(context, adzConfig, adPlatConfig, fullScreenAdListener );
        log("FacebookInterstitialAdapter adPlatConfig.adIdVals : " + adPlatConfig.adIdVals);
        // Only the part before the first comma is used, split on "/": an adIdVals of "a/b/c,x"
        // gives the ids a, b and c.
        mInterIds = adPlatConfig.adIdVals.split(",")[0].split("/");
    }

    @Override
    public boolean startRequestAd() {
        // Devices that SystemAdHelper reports as below Android 6 never start a load.
        if(SystemAdHelper.getInstance().isUnderAndroid6()){
            return false;
        }
        String[] adIdsArr = adPlatConfig.adIdVals.split(",");
        if (adIdsArr.length >= 1) {
            // 取下一个id
            if(!TextUtils.isEmpty(mPid)){
                // Rotates to the id after the current one: with ids a, b, c and mPid "c", i
                // reaches 2, the last index, so mPid becomes "a". If mPid is not in the list, it
                // stays unchanged.
                for(int i = 0; i < mInterIds.length; i++){
                    if(TextUtils.equals(mPid, mInterIds[i])){
                        if(i == mInterIds.length - 1){
                            mPid = mInterIds[0];
                        }else{
                            mPid = mInterIds[i + 1];
                        }
                        break;
                    }
                }
            }else{
                Random random = new Random();
                int d = random.nextInt(mInterIds.length);
                log("startRequestAd d : " + d);
                mPid = mInterIds[d];
            }
            log("startRequestAd mPid : " + mPid);
            if (TextUtils.isEmpty(mPid)) {
                return false;
            }
            // ctx must be an Activity for this cast to succeed.
            if (ctx == null || ((Activity)ctx).isFinishing()) {
                return false;
            }
            // Loading happens later in the init callback, so true means only that a request was
            // started. On a failed init the callback returns without loading and without
            // notifying.
            FacebookAdsManager.getInstance(ctx).setInitBack(new FacebookAdsManager.SdkInitListener() {
                @Override
                public void callBack(boolean success) {
                    if (!success){
                        return;
                    }
                    log("startRequestAd callBack  loadAd ");
                    // The previous ad is destroyed before it is replaced, so the adapter keeps a
                    // single live InterstitialAd.
                    if(interstitialAd != null){
                        interstitialAd.destroy();
                    }
                    interstitialAd = new InterstitialAd(ctx, mPid);
                    InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig().
                            withAdListener(interstitialAdListener).
                            build();
                    interstitialAd.loadAd(loadAdConfig);
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
		if (ctx == null || ((Activity)ctx).isFinishing()) {
			return;
		}
		isInterClose = false;
	    // The overlay's close touch calls customCloseAd, the same path that the SDK dismissal
	    // callback takes.
	    FullScreenManager.getInstance(ctx).addFullScreenView(new FullScreenManager.FullScreenCloseListener() {
	        @Override
	        public void onTouchCloseAd() {
	        	customCloseAd();
	        }
	    });
        // show() is called only for an ad that is loaded and not invalidated. Otherwise the
        // overlay is still added.
        if (null != interstitialAd && interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated()) {
            interstitialAd.show();
        }
    }

    @Override
    public boolean isLoaded() {
        // Before the first load callback has created interstitialAd, nothing is loaded.
        if (interstitialAd == null) {
            return false;
        }
        log("interstitialAd.isAdInvalidated  " + interstitialAd.isAdInvalidated());
        return interstitialAd.isAdLoaded() && !interstitialAd.isAdInvalidated();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if(interstitialAdListener != null){
            interstitialAdListener = null;
        }
        if(interstitialAd != null){
            interstitialAd.destroy();
        }
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    /**
     * Maps SDK callbacks to base notifications. An impression only logs, and load errors pass the
     * SDK message text to notifyRequestAdFail.
     */
    private InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {

        @Override
        public void onInterstitialDisplayed(Ad ad) {
            log("onInterstitialDisplayed");
            notifyShowAd();
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            log("onInterstitialDismissed");
            customCloseAd();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            log("onError:" + adError.getErrorMessage());
            notifyRequestAdFail(adError.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            log("onAdLoaded");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdClicked(Ad ad) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            log("onLoggingImpression");
        }
    };

    private void log(String msg){
        String tag = adPlatConfig.platId + "------Facebook Interstitial ";
        AdDebugHelper.LogDByDebug(tag + msg);
    }

}
