/*
 * Holds one banner zone's banner in a single root view and relays the rotation's and the bid
 * banner's events to the game's AdCallbackListener. The constructor sets the zone's type to
 * "banner", takes that kind's registered adapter classes and passes the root view to setRootView.
 * The started flag makes show begin bidding and the rotation once; close clears it, stops the
 * request executor, finishes the current adapter and empties the view, so a later show starts
 * over. The adapter field is shared by the rotation callbacks and the bid listener.
 */
package com.jh.adsplash;

import android.content.Context;
import android.view.View;

import com.ads.adapters.AdAdapter;
import com.ads.adapters.BaseBannerAdapter;
import com.ads.mediation.AdsMediator;
import com.facebook.biddingkitsample.ads.common.AdListener2;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzBannerConfig;
import com.jh.listener.AdCallbackListener;
import com.jh.listener.RewardAdListener;
import com.jh.view.BannerRootView;

/**
 * A banner zone: the rotation runs its registered "banner" adapters into one BannerRootView (the
 * view the game screen shows), refreshing after each fill. Showing starts the rotation, closing
 * stops it and empties the view.
 */
public class BannerAd extends RotationAdManager implements RewardAdListener {
    private final AdCallbackListener listener;
    private final BannerRootView rootView;
    private boolean started;

    public BannerAd(AdzBannerConfig config, Context context, AdCallbackListener listener) {
        this.config = config;
        this.listener = listener;
        AdType = "banner";
        config.AdType = AdType;
        adapters = AdsMediator.getInstance().getAdapterClass().get("banner");
        rootView = new BannerRootView(context);
        init(context);
        // bidListener is a field with an initializer, so it is already set when the constructor
        // body runs.
        initBid(context, bidListener);
        setRootView(rootView);
    }

    public View getAdView() {
        return rootView;
    }

    public void show() {
        show(false);
    }

    public void show(boolean isHighMemorySDK) {
        setHighMemorySDK(isHighMemorySDK);
        rootView.setVisibility(View.VISIBLE);
        // A repeated show only makes the view visible again; it starts no second rotation while
        // one runs.
        if (!started) {
            started = true;
            startRequestBid();
            startRequestAd(0);
        }
    }

    @Override
    public void close() {
        started = false;
        // Nulled after shutdown, so a second close, or a close before any show, skips it.
        if (reqExecutor != null) {
            reqExecutor.shutdownNow();
            reqExecutor = null;
        }
        if (adapter != null) {
            adapter.finish();
            adapter = null;
        }
        rootView.removeAllViews();
        rootView.setVisibility(View.GONE);
    }

    public void resume() {
        if (adapter != null) {
            adapter.onResume();
        }
        bidOnResume();
    }

    public void pause() {
        if (adapter != null) {
            adapter.onPause();
        }
        bidOnPause();
    }

    public boolean onBackPressed() {
        // The back press is consumed only when a banner adapter exists and handles it itself.
        return adapter != null && adapter.onBackPressed();
    }

    @Override
    protected AdAdapter newDAUAdsdapter(Class<?> cls, AdPlatConfig adPlatConfig) {
        try {
            // newAdapter takes the first public constructor whose parameter types accept these six
            // arguments in this order; a null argument fits any type. A reflection failure yields
            // null.
            return (AdAdapter) newAdapter(cls, rootView, ctx, config, adPlatConfig, this);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void notifyReceiveAdFailed(String error) {
        listener.onReceiveAdFailed(error);
    }

    /** A platform filled: its banner replaces the last one, whose adapter is done. */
    @Override
    public void onReceiveAdSuccess(BaseBannerAdapter filled) {
        // When the same adapter fills again, as on a refresh, it is kept rather than finished.
        if (adapter != null && adapter != filled) {
            adapter.finish();
        }
        adapter = filled;
        listener.onReceiveAdSuccess();
    }

    @Override
    public void onReceiveAdFailed(BaseBannerAdapter failed, String errorMsg) {
    }

    @Override
    public void onShowAd(BaseBannerAdapter shown) {
        listener.onShowAd();
    }

    @Override
    public void onClickAd(BaseBannerAdapter clicked) {
        listener.onClickAd();
    }

    @Override
    public void onCloseAd(BaseBannerAdapter closed) {
        listener.onCloseAd();
    }

    /**
     * The zone's bid banner (loaded when it beat the platform the rotation came to): once loaded
     * it replaces the waterfall's banner, and its show counts as the pass's; if it fails to load
     * the rotation starts again.
     */
    private final AdListener2 bidListener = new AdListener2() {
        @Override
        public void onAdLoaded() {
            // The waterfall's adapter is finished and the view emptied first, so the bid banner is
            // the only one in the root view.
            if (adapter != null) {
                adapter.finish();
                adapter = null;
            }
            rootView.removeAllViews();
            showBid();
        }

        @Override
        public void onAdLoadFailed() {
            // With no bid banner, the rotation is started again from 0.
            startRequestAd(0);
        }

        @Override
        public void onAdShow() {
            // Recorded before the game hears of the show.
            setBidShowSuccess();
            listener.onShowAd();
        }

        @Override
        public void onAdClick() {
            listener.onClickAd();
        }

        @Override
        public void onAdClosed() {
            listener.onCloseAd();
        }

        @Override
        public void onAdRequest() {
        }

        @Override
        public void onAdCompleted() {
        }

        @Override
        public void onAdShowFailed(String errorMsg) {
        }

        @Override
        public void onAdRewarded(String rewardType) {
        }

        @Override
        public void onAdBidAuction() {
        }

        @Override
        public void onAdBidPrice(int platform) {
        }
    };
}
