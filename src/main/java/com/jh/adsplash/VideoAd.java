/*
 * Connects one video zone's waterfall and bid machinery to the game's VideoEventListener. The
 * constructor sets the zone's ad type on the config and takes the adapter classes registered under
 * "video" from AdsMediator. It then starts the waterfall with init and the bidding with initBid.
 * Adapter callbacks, which arrive here as VideoAdListener, and bid callbacks end in the same
 * listener calls. A single load failure from either side goes to checkRequestComplete. The game
 * hears of a failure only through notifyReceiveAdFailed or a failed show.
 */
package com.jh.adsplash;

import android.content.Context;

import com.ads.adapters.AbstractVideoAdapter;
import com.ads.adapters.AdAdapter;
import com.ads.mediation.AdsMediator;
import com.facebook.biddingkitsample.ads.common.AdListener2;
import com.jh.config.AdPlatConfig;
import com.jh.config.AdzConfig3;
import com.jh.listener.VideoAdListener;
import com.jh.listener.VideoEventListener;

/**
 * A video zone (rewarded video, or insert video when the config's videotype is 1) over the
 * registered "video" adapters. After a close the adapter loads its next ad itself and the zone
 * asks its platforms again.
 */
public class VideoAd extends AdController implements VideoAdListener {
    /**
     * The game's receiver of every event, fixed at construction.
     */
    private final VideoEventListener listener;

    public VideoAd(AdzConfig3 config, Context context, VideoEventListener listener) {
        this.config = config;
        this.listener = listener;
        // Only videotype 1 gives "insert video"; 0 or any other value gives "video". The value is
        // also written back into the config.
        AdType = config.videotype == 1 ? "insert video" : "video";
        config.AdType = AdType;
        // Both kinds take the adapters registered under "video", so insert video uses the same
        // adapter classes.
        adapters = AdsMediator.getInstance().getAdapterClass().get("video");
        init(context);
        // bidListener is declared below, but instance field initializers run before the
        // constructor body, so it is already set here.
        initBid(context, bidListener);
    }

    public void show() {
        // A failed show reaches the game as a load failure. A successful show needs nothing here,
        // because the start arrives through onVideoStarted.
        show(new ShowCallback() {
            @Override
            public void onAdFailedToShow(String msg) {
                listener.onVideoAdFailedToLoad(msg);
            }

            @Override
            public void onAdSuccessShow() {
            }
        });
    }

    public void reportVideoRequest() {
        reportPlatformRequest();
    }

    public void reportVideoBack() {
        reportPlatformBack();
    }

    public void reportVideoClick() {
        reportPlatformClick();
    }

    @Override
    protected AdAdapter newDAUAdsdapter(Class<?> cls, AdPlatConfig adPlatConfig) {
        // The adapter is built by reflection with this zone as its listener. A reflective failure
        // prints the stack trace and returns null instead of throwing.
        try {
            return (AdAdapter) newAdapter(cls, ctx, config, adPlatConfig, this);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void notifyReceiveAdFailed(String error) {
        listener.onVideoAdFailedToLoad(error);
    }

    @Override
    public void close() {
    }

    @Override
    public void onVideoAdLoaded(AbstractVideoAdapter adapter) {
        // The controller records the loaded adapter first, and only then is the game told.
        onAdLoaded(adapter);
        listener.onVideoAdLoaded();
    }

    @Override
    public void onVideoAdFailedToLoad(AbstractVideoAdapter adapter, String errorMsg) {
        // One adapter's failure is not passed to the game; checkRequestComplete weighs it against
        // the rest of the request.
        checkRequestComplete();
    }

    @Override
    public void onVideoStarted(AbstractVideoAdapter adapter) {
        listener.onVideoStarted();
    }

    @Override
    public void onVideoCompleted(AbstractVideoAdapter adapter) {
        listener.onVideoCompleted();
    }

    @Override
    public void onVideoAdClicked(AbstractVideoAdapter adapter) {
        listener.onVideoAdClick();
    }

    @Override
    public void onVideoRewarded(AbstractVideoAdapter adapter, String reward) {
        listener.onVideoRewarded(reward);
    }

    @Override
    public void onVideoAdClosed(AbstractVideoAdapter adapter) {
        onAdClosed(adapter);
        listener.onVideoAdClosed();
        // posted, so the closed adapter's own reload has begun and the zone asks the others
        mHandler.post(this::requestAdapters);
    }

    /** The zone's bid video reaches the game as the waterfall's do; after its close the zone loads again. */
    private final AdListener2 bidListener = new AdListener2() {
        @Override
        public void onAdBidPrice(int platform) {
            // An arriving bid price counts toward completing the request, just as a load or a
            // failed load does.
            checkRequestComplete();
        }

        @Override
        public void onAdLoaded() {
            // A bid load both feeds the completion check and tells the game at once.
            checkRequestComplete(false, true);
            listener.onVideoAdLoaded();
        }

        @Override
        public void onAdLoadFailed() {
            checkRequestComplete();
        }

        @Override
        public void onAdShow() {
            listener.onVideoStarted();
        }

        @Override
        public void onAdClick() {
            listener.onVideoAdClick();
        }

        /** The bid controllers report the reward as the video's completion (IronSource's as its reward). */
        @Override
        public void onAdCompleted() {
            listener.onVideoCompleted();
            // The bid path gives no reward type, so the reward goes out with an empty string.
            listener.onVideoRewarded("");
        }

        @Override
        public void onAdRewarded(String rewardType) {
            listener.onVideoRewarded(rewardType);
        }

        @Override
        public void onAdClosed() {
            listener.onVideoAdClosed();
            // Unlike an adapter's close, which is posted, the bid close asks the adapters again
            // directly.
            requestAdapters();
        }

        @Override
        public void onAdRequest() {
        }

        @Override
        public void onAdShowFailed(String errorMsg) {
        }

        @Override
        public void onAdBidAuction() {
        }
    };
}
