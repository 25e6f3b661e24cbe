/*
 * requestInterstitialAd stores the context and Google's listener, clears the click flag and starts
 * an AdLoader. The loaded callback keeps the ad only when it has the fields a layout needs, and
 * the AdMob listener passes on failures and a single click. showInterstitial later asks the
 * subclass to build intersRootView, attaches it to the activity on the UI thread and reports
 * opened. closeAd detaches the view and reports closed. The public view fields are left for
 * subclasses to fill and use.
 */
package com.google.ads.mediation.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ads.Msg.AdDebugHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * An AdMob custom event that Google's SDK loads as an interstitial: it loads an AdMob native ad for
 * the server parameter (the ad unit id) and shows it as a full-screen view on the activity it was
 * loaded with. Subclasses lay the view out (initIntersView) and add its close button
 * (initCloseViewType0), which calls closeAd.
 */
public class CustomEventAdmobNativeInterstitialBaseAdapter implements CustomEventInterstitial {
    /**
     * Set only by a load that passed the headline, call-to-action and body check; subclasses lay
     * it out.
     */
    public NativeAd mNativeAd;
    public Context mContext;
    public RelativeLayout intersRootView;
    public NativeAdView nativeContainer;
    public FrameLayout titleContainer;
    public FrameLayout adbackLayout;
    public FrameLayout descContainer;
    public FrameLayout action;
    public ImageView closeImg;
    public Size containerSize;
    public boolean hasClick;
    private CustomEventInterstitialListener mListener;

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String serverParameter,
                                      MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
        mContext = context;
        mListener = listener;
        // Cleared at each request, so each new ad reports its first click once.
        hasClick = false;
        // Images arrive as drawables, not URLs. The media is landscape, several images are
        // allowed, AdChoices sits top left and video starts muted.
        new AdLoader.Builder(context, serverParameter).forNativeAd(nativeAdLoadedListener).withAdListener(adListener)
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setReturnUrlsForImageAssets(false)
                        .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                        .setRequestMultipleImages(true)
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                        .setVideoOptions(new VideoOptions.Builder().setStartMuted(true).build())
                        .build())
                .build().loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void showInterstitial() {
        // Needs the activity the request was made with. Any other context, or an activity already
        // finishing, shows nothing and sends no event.
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return;
        }
        ((Activity) mContext).runOnUiThread(() -> {
            initIntersView();
            // A subclass that builds no root view leaves the ad unshown, again with no event.
            if (intersRootView == null) {
                return;
            }
            // A view kept from an earlier show is detached first, because Android throws when a
            // view that already has a parent is added again.
            ViewGroup parent = (ViewGroup) intersRootView.getParent();
            if (parent != null) {
                parent.removeView(intersRootView);
            }
            ((Activity) mContext).addContentView(intersRootView, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            // Opened is reported once the view is on screen, and only then is the close button
            // made.
            mListener.onAdOpened();
            initCloseViewType0();
        });
    }

    public void closeAd() {
        log("closeAd");
        // With no view attached, only the closed event is sent.
        if (intersRootView != null && intersRootView.getParent() != null) {
            ((ViewGroup) intersRootView.getParent()).removeView(intersRootView);
        }
        mListener.onAdClosed();
    }

    public void initCloseBtnLocation() {
    }

    public void initIntersView() {
    }

    public void initCloseViewType0() {
    }

    public void initCloseViewType1() {
    }

    public void log(String msg) {
        AdDebugHelper.LogDByDebug("CustomEventAdmobNativeInterstitialBaseAdapter " + msg);
    }

    /** The ad needs a headline, a call to action and a body to be laid out; else it is no fill. */
    private final NativeAd.OnNativeAdLoadedListener nativeAdLoadedListener = nativeAd -> {
        log("onNativeAdLoaded");
        // An ad missing any of the three fields is reported as no fill, so mNativeAd never holds
        // an ad the layout cannot fill.
        if (nativeAd.getHeadline() == null || nativeAd.getCallToAction() == null || nativeAd.getBody() == null) {
            mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            return;
        }
        mNativeAd = nativeAd;
        mListener.onAdLoaded();
    };

    private final AdListener adListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            log("onAdFailedToLoad " + error.getMessage());
            // The SDK's error code is passed on unchanged.
            mListener.onAdFailedToLoad(error.getCode());
        }

        @Override
        public void onAdOpened() {
            // Opening the ad follows a click into it, so it counts as that click. Together with
            // onAdClicked, hasClick keeps this to one report per ad.
            onAdClicked();
        }

        @Override
        public void onAdClicked() {
            if (!hasClick) {
                hasClick = true;
                mListener.onAdClicked();
            }
        }
    };

    /**
     * Width and height of the ad card for subclasses to use; this class never sets them.
     */
    public class Size {
        public int width;
        public int height;
    }
}
