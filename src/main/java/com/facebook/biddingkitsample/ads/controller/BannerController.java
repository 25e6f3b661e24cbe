/*
 * Shows a Facebook Audience Network banner loaded from a bid payload and reports its lifecycle to
 * an AdListener2. loadAd signals the request, then on the UI thread builds an AdView from the
 * placement id and payload and loads it with this class as the SDK listener. The SDK callbacks
 * below forward load, error, click and impression events. showAd centres the view in the parent
 * set through setAdParent, and destroy removes and frees it. The context must be an Activity,
 * because each view step is posted through runOnUiThread.
 */
package com.facebook.biddingkitsample.ads.controller;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.biddingkit.gen.BidParams;
import com.facebook.biddingkitsample.ads.common.AdController;
import com.facebook.biddingkitsample.ads.common.AdListener2;

public class BannerController implements AdListener, AdController {
    private static String TAG = "DAU-Bidding-FBRBannerController";

    private Context context;

    /**
     * Set by setAdParent; while it is null, showAd adds nothing and destroyAdView skips removal.
     */
    private ViewGroup container;
    private AdListener2 listener;


    /**
     * Created on the UI thread in loadAd and set back to null in destroyAdView; showAd adds
     * whatever view this holds when its posted task runs.
     */
    private AdView adView;

    // 初始化Context
    public BannerController(Context context) {
        this.context = context;
    }

    @Override
    public void setAdParent(ViewGroup adParent) {
        this.container = adParent;
    }

    @Override
    public void setAdListener(AdListener2 listener) {
        this.listener = listener;
    }


    /**
     * loadAd
     *
     * @param bidParams
     */
    @Override
    public void loadAd(final BidParams bidParams) {
        Log.d(TAG, " loadAd");
        if (null != listener) {
            listener.onAdRequest();
        }
        // The cast throws ClassCastException if the constructor was given a context that is not an
        // Activity.
        Activity activity = (Activity) context;
        // onAdRequest has already fired on the caller's thread; creating the view and loading it
        // happen later on the UI thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {

                try {
                    // If construction throws, the listener is told the load failed and no
                    // load is attempted.
                    adView = new AdView(context, bidParams.getPlacementId(), bidParams.getPayload());
                } catch (Exception e) {
                    e.printStackTrace();
                    if (listener != null) {
                        listener.onAdLoadFailed();
                    }
                    return;
                }
                // The payload goes to the constructor and again as the load config's bid; with
                // this class registered as listener, the outcome arrives in onError or onAdLoaded.
                AdView.AdViewLoadConfig adViewLoadConfig = adView.buildLoadAdConfig()
                        .withAdListener(BannerController.this)
                        .withBid(bidParams.getPayload())
                        .build();
                adView.loadAd(adViewLoadConfig);
            }
        });

    }

    @Override
    public void showAd() {
        Log.d(TAG, " showAdView ");
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (container != null) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // WRAP_CONTENT with CENTER_IN_PARENT keeps the banner at its own size in the
                    // middle of the container, using RelativeLayout params.
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    container.addView(adView, params);
                }
            }
        });

    }

    @Override
    public void destroy() {
        destroyAdView();
    }

    private void destroyAdView() {
        Log.d(TAG, " freeAd");
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view is detached from its parent before being destroyed, and nulling the
                // field makes a second destroy a no-op.
                if (adView != null) {
                    if (container != null) {
                        container.removeView(adView);
                    }
                    adView.destroy();
                    adView = null;
                }
            }
        });
    }

    @Override
    public void onError(Ad ad, AdError album) {
        // Only the message is logged; the listener is told of the failure without any detail.
        Log.e(TAG, "banner failed to load: " + album.getErrorMessage());

        if (listener != null) {
            listener.onAdLoadFailed();
        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d(TAG, "banner Loaded");

        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(TAG, "banner Clicked");

        if (listener != null) {
            listener.onAdClick();
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(TAG, "banner impression logged!");
        // The SDK's impression callback is what reports onAdShow for the banner.
        if (null != listener) {
            listener.onAdShow();
        }

    }
}
