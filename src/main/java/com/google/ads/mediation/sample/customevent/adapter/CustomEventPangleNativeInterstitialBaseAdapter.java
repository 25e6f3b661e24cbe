/*
 * requestInterstitialAd checks the server parameter, loads a single feed ad through the Pangle
 * native instance for the app id, and keeps the first ad returned. Every load problem reaches
 * Google as no fill. showInterstitial, on the UI thread, has the subclass build the view and fill
 * clickViewList. It then attaches the view to the activity, registers nativeContainer and the
 * click views with the ad, and reports opened before the close button is added. closeAd detaches
 * the view and reports closed.
 */
package com.google.ads.mediation.sample.customevent.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ads.Msg.AdDebugHelper;
import com.ads.adapters.PangleAdManagerHolder;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitial;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;

import java.util.ArrayList;
import java.util.List;

/**
 * An AdMob custom event that Google's SDK loads as an interstitial: it loads a Pangle feed ad for
 * the server parameter ("appId,codeId") and shows it as a full-screen view on the activity it was
 * loaded with. Subclasses lay the view out (initIntersView, putting the views that click the ad in
 * clickViewList) and add its close button (initCloseViewType0), which calls closeAd.
 */
public class CustomEventPangleNativeInterstitialBaseAdapter implements CustomEventInterstitial {
    public TTFeedAd mNativeAd;
    public Context mContext;
    public RelativeLayout intersRootView;
    public FrameLayout nativeContainer;
    public FrameLayout titleContainer;
    public FrameLayout adbackLayout;
    public FrameLayout descContainer;
    public FrameLayout action;
    public ImageView closeImg;
    public Size containerSize;
    public List<View> clickViewList = new ArrayList<>();
    private CustomEventInterstitialListener mListener;

    @Override
    public void requestInterstitialAd(Context context, CustomEventInterstitialListener listener, String serverParameter,
                                      MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
        mContext = context;
        mListener = listener;
        // For "a,c", ids[0] is the app id a and ids[1] the code id c. A null parameter, a single
        // part or a blank part fails as no fill before any SDK call.
        String[] ids = serverParameter == null ? new String[0] : serverParameter.split(",");
        if (ids.length < 2 || TextUtils.isEmpty(ids[0]) || TextUtils.isEmpty(ids[1])) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            return;
        }
        // Asks for one ad, allows deep links, and requests images at 690 by 388.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(ids[1]).setSupportDeepLink(true)
                .setImageAcceptedSize(690, 388).setAdCount(1).build();
        PangleAdManagerHolder.getInstance().createAdNative(context, ids[0]).loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                log("onError " + code + " " + message);
                // Pangle's code and message go only to the log; Google always receives no fill.
                mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // A null or empty list also counts as no fill, so mNativeAd is set only when a
                // real ad arrives.
                if (ads == null || ads.isEmpty()) {
                    mListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    return;
                }
                // Only the first ad is kept, matching the count of one asked for in the slot.
                mNativeAd = ads.get(0);
                mListener.onAdLoaded();
            }
        });
    }

    @Override
    public void showInterstitial() {
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return;
        }
        ((Activity) mContext).runOnUiThread(() -> {
            // Cleared before each layout, so views from an earlier show are not registered again.
            clickViewList.clear();
            initIntersView();
            // Without a root view the ad stays unshown and no event is sent.
            if (intersRootView == null) {
                return;
            }
            // An earlier show's view is detached first, because Android throws when a view that
            // already has a parent is added again.
            ViewGroup parent = (ViewGroup) intersRootView.getParent();
            if (parent != null) {
                parent.removeView(intersRootView);
            }
            ((Activity) mContext).addContentView(intersRootView, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            // Registers on nativeContainer, which the subclass must have set. Plain and creative
            // clicks are both reported to Google as clicks, once for each click.
            mNativeAd.registerViewForInteraction(nativeContainer, clickViewList, null, new TTNativeAd.AdInteractionListener() {
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                    mListener.onAdClicked();
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    mListener.onAdClicked();
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    // Pangle's impression is only logged; Google learns of the show through
                    // onAdOpened.
                    log("onAdShow");
                }
            });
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

    public void initIntersView() {
    }

    public void initCloseViewType0() {
    }

    public void log(String msg) {
        AdDebugHelper.LogDByDebug("CustomEventPangleNativeInterstitialBaseAdapter " + msg);
    }

    /**
     * Width and height of the ad card for subclasses to use; this class never sets them.
     */
    public class Size {
        public int width;
        public int height;
    }
}
