package com.jh.adsplash;

import android.content.Context;
import android.view.View;

import com.ads.adapters.AdAdapter;
import com.ads.adapters.BaseBannerAdapter;
import com.ads.mediation.AdsMediator;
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
        // a banner zone's bid events get their listener with its bid adapters
        initBid(context, null);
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
        if (!started) {
            started = true;
            startRequestBid();
            startRequestAd(0);
        }
    }

    @Override
    public void close() {
        started = false;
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
        return adapter != null && adapter.onBackPressed();
    }

    @Override
    protected AdAdapter newDAUAdsdapter(Class<?> cls, AdPlatConfig adPlatConfig) {
        try {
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
}
