package com.jh.adsplash;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ads.Msg.AdNumLimiter;
import com.ads.adapters.AdAdapter;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The waterfall of a full-screen zone (interstitial, video). Each platform of the zone's config
 * gets one adapter, made on the main thread; a load asks nothing while any adapter holds an ad,
 * else it asks every adapter that is not asking already, and each fills or fails on its own (an
 * adapter refuses at once when it has no ad id, is asked too soon or has reached its limits).
 * Showing takes the loaded adapter of the lowest priority, among equals the one with the fewest
 * shows for its share (percent); a won bid is shown instead when it beats that adapter's price.
 * The load fails when every adapter has failed, or when the zone's reqOutTime passes with none
 * loaded. A zone that has reached its own timesLimit asks no more.
 */
public abstract class AdController extends DauBidController {
    public interface ShowCallback {
        void onAdFailedToShow(String msg);

        void onAdSuccessShow();
    }

    public boolean autoReload = true;
    public Handler mHandler;
    public AdAdapter showingAdapter;
    public int defaultShowOutTime = 2000;

    private final List<AdAdapter> mAdapters = new ArrayList<>();
    private long requestStartTime;
    /** A pass is asking: begun by a load, ended by the first fill or by its failure. */
    private boolean passOpen;
    /**
     * Saved by setDefaultAdState and brought back by setOldAdState.
     */
    private int mOldAdState = STATE_DEFAULT;

    /**
     * Runs reqOutTime seconds after the latest load. If an ad or a bid is in by then, it does
     * nothing.
     */
    private final Runnable requestTimeOut = new Runnable() {
        @Override
        public void run() {
            if (!isLoaded()) {
                // A timeout sends its own report, then the pass's failure report.
                reportReqOutAdFail();
                roundFailed("No Ad Loaded 请求超时");
            }
        }
    };

    @Override
    public void init(Context context) {
        // Posts the timeout on the main thread; set before super.init so it exists for anything
        // init starts.
        mHandler = new Handler(Looper.getMainLooper());
        super.init(context);
    }

    public void load() {
        requestAdapters();
    }

    /** A new config for the zone: its adapters are made anew from it at the next load. */
    @Override
    public void reSetConfig(AdzConfig config) {
        super.reSetConfig(config);
        // The adapter on screen stays alive until it closes; the others are finished now.
        for (AdAdapter old : mAdapters) {
            if (old != showingAdapter) {
                old.finish();
            }
        }
        mAdapters.clear();
    }

    public void requestAdapters() {
        if (config == null) {
            return;
        }
        // A zone past its request cap fails at once, before any adapter is made or asked.
        if (!AdNumLimiter.getInstance().canBaseConfigReqMaxNum(config)) {
            notifyReceiveAdFailed("limit reached");
            return;
        }
        // the zone's auction, when its bidding is open, runs beside its waterfall
        setBidConifig();
        setRequestBid();
        // Adapters are made once per config; reSetConfig empties the list so they are remade.
        if (mAdapters.isEmpty()) {
            createAdapters();
        }
        if (mAdapters.isEmpty()) {
            notifyReceiveAdFailed("无适配器");
            return;
        }
        // An ad already held ends the load here: nothing is asked and no timeout is set.
        if (isWaterfallLoaded()) {
            return;
        }
        // Only the first load of a pass stamps the start and reports the rota request. Later loads
        // in the same pass only ask idle adapters again.
        if (!passOpen) {
            passOpen = true;
            requestStartTime = System.currentTimeMillis();
            reportRotaRequestAd();
        }
        for (AdAdapter adapter : mAdapters) {
            // Skips adapters holding an ad or still asking, so no adapter has two requests
            // running.
            if (!isReady(adapter) && !adapter.getStateRequest()) {
                adapter.handle(0);
            }
        }
        // Each load restarts the timeout from now. reqOutTime 8.5 gives 8500 ms, and fractions of
        // a millisecond are dropped.
        mHandler.removeCallbacks(requestTimeOut);
        mHandler.postDelayed(requestTimeOut, (long) (config.reqOutTime * 1000));
        // Checked at once, since adapters that refused synchronously may already have ended the
        // pass.
        checkRequestComplete();
    }

    private void createAdapters() {
        if (config.adPlatDistribConfigs == null) {
            return;
        }
        for (AdPlatConfig platConfig : config.adPlatDistribConfigs) {
            Class<?> cls = getPlatAdapterClass(platConfig.platId);
            AdAdapter adapter = cls == null ? null : newDAUAdsdapter(cls, platConfig);
            if (adapter != null) {
                // skipOutTime in seconds becomes each adapter's own timeout in ms. A value of 0 or
                // less keeps the adapter's default.
                if (config.skipOutTime > 0) {
                    adapter.setReqOutTime((int) (config.skipOutTime * 1000));
                }
                mAdapters.add(adapter);
            }
        }
        // Ascending by priority percent. The sort is stable, so equal values keep config order.
        mAdapters.sort((a, b) -> Double.compare(a.getAdPriorityPercent(), b.getAdPriorityPercent()));
    }

    public boolean isWaterfallLoaded() {
        return getLoadedAdapter() != null;
    }

    public boolean isLoaded() {
        return isWaterfallLoaded() || isBidCachedAd();
    }

    private AdAdapter getLoadedAdapter() {
        AdAdapter best = null;
        for (AdAdapter adapter : mAdapters) {
            if (!isReady(adapter)) {
                continue;
            }
            // Lowest priority wins; ties go to the lower show share. With priorities 1, 1, 2 and
            // shares 0.3, 0.1, 0, the second adapter wins.
            if (best == null || adapter.getAdPriority() < best.getAdPriority()
                    || (adapter.getAdPriority() == best.getAdPriority()
                    && adapter.getShowNumPercent() < best.getShowNumPercent())) {
                best = adapter;
            }
        }
        return best;
    }

    /** An adapter holds an ad to show once its load has succeeded and until it shows it. */
    private static boolean isReady(AdAdapter adapter) {
        return adapter.getStateSuccess() && adapter.isLoaded();
    }

    public void show(ShowCallback callback) {
        AdAdapter loaded = getLoadedAdapter();
        // The bid shows when no waterfall ad is held, or when isBiddingWon says it beats that
        // adapter's price. Success is reported as the show starts.
        if (isBidCachedAd() && (loaded == null || isBiddingWon(loaded.getAdPrice(), loaded.getAdPlatId()))) {
            AdState = STATE_BIDDING_WIN;
            showBid();
            callback.onAdSuccessShow();
            return;
        }
        if (loaded == null) {
            callback.onAdFailedToShow("no ad loaded");
            return;
        }
        AdState = STATE_WATERFALL_WIN;
        adapter = loaded;
        showingAdapter = loaded;
        loaded.startShowAd();
        callback.onAdSuccessShow();
    }

    /** An adapter filled: the pass has its ad. */
    public void onAdLoaded(AdAdapter loaded) {
        mHandler.removeCallbacks(requestTimeOut);
        // Reported once per pass; later fills only cancel the timeout.
        if (passOpen) {
            passOpen = false;
            reportRotaRequestAdSuccess(requestStartTime);
        }
    }

    public void onAdClosed(AdAdapter closed) {
        // Lets reSetConfig finish this adapter again with the others.
        showingAdapter = null;
    }

    public void checkRequestComplete() {
        checkRequestComplete(isWaterfallLoaded(), isBidCachedAd());
    }

    /**
     * The pass is over once an ad is in (from the waterfall or the bid), or when no adapter is
     * still asking and no bid is on its way: then it has failed.
     */
    public void checkRequestComplete(boolean waterfallLoaded, boolean bidLoaded) {
        if (waterfallLoaded || bidLoaded) {
            mHandler.removeCallbacks(requestTimeOut);
            passOpen = false;
            return;
        }
        // Any adapter still asking keeps the pass open.
        for (AdAdapter adapter : mAdapters) {
            if (adapter.getStateRequest()) {
                return;
            }
        }
        // An open auction with no result yet also keeps the pass open; its outcome decides.
        if (isBidOpen() && !isSuccessBid() && !isBidWonFailed()) {
            return;
        }
        roundFailed("No Ad Loaded");
    }

    /**
     * The rota failure is reported once per open pass. notifyReceiveAdFailed runs on every
     * failure, including the limit and no-adapter paths, which never open a pass.
     */
    private void roundFailed(String error) {
        mHandler.removeCallbacks(requestTimeOut);
        if (passOpen) {
            passOpen = false;
            reportRotaRequestAdFail();
        }
        notifyReceiveAdFailed(error);
    }

    /** The bid side's ad is in: the zone's state goes back to what it was before the bid. */
    public void setOldAdState() {
        AdState = mOldAdState;
    }

    public void setDefaultAdState() {
        // Keeps the current state so setOldAdState can restore it.
        mOldAdState = AdState;
        AdState = STATE_DEFAULT;
    }

    public void reportBidderRequest() {
        AdAdapter bidAdapter = getBidAdapter();
        if (bidAdapter != null) {
            bidAdapter.reportBidPriceRequest();
        }
    }

    public void resume() {
        for (AdAdapter adapter : mAdapters) {
            adapter.onResume();
        }
        bidOnResume();
    }

    public void pause() {
        for (AdAdapter adapter : mAdapters) {
            adapter.onPause();
        }
        bidOnPause();
    }

    public void onBackPressed() {
        if (showingAdapter != null) {
            showingAdapter.onBackPressed();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (AdAdapter adapter : mAdapters) {
            adapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected abstract AdAdapter newDAUAdsdapter(Class<?> cls, AdPlatConfig adPlatConfig);

    protected abstract void notifyReceiveAdFailed(String error);
}
