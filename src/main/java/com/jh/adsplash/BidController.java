package com.jh.adsplash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.ads.Msg.AdDebugHelper;
import com.ads.adapters.AdAdapter;
import com.facebook.biddingkit.auction2.Auction;
import com.facebook.biddingkit.auction2.AuctionListener;
import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.gen.BidParams;
import com.facebook.biddingkit.result.AuctionResult;
import com.facebook.biddingkit.result.Bid;
import com.facebook.biddingkit.settings.AuctionSettings;
import com.facebook.biddingkitsample.adapter.MintegralBidAdapter;
import com.facebook.biddingkitsample.chartboost.ChartboostAdapter;
import com.facebook.biddingkitsample.ads.common.AdListener2;
import com.facebook.biddingkitsample.ironsource.IronSourceAdapter;
import com.facebook.biddingkitsample.tapjoy.TapjoyAdapter;
import com.jh.bidadapter.BidAdapter;
import com.jh.config.AdRequestInfo;
import com.jh.config.AdzConfig;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;
import com.weltaria.common.utils.PriceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The header-bidding side of one zone, beside its waterfall (DauBidController hands every bid
 * call here). A zone's bidding is open when its config lists bid platforms ("bidPlatConfigs":
 * platId and adIdVals each). An auction (startGitBid) asks every bid adapter of the zone at once:
 * Chartboost, IronSource and Tapjoy through the bidding kit (a local auction, or the bidding
 * server's when the settings name one), Pangle and Mintegral through their SDKs. Its winner is the
 * highest price; it beats a waterfall platform whose price it exceeds (isBidWon). A banner zone
 * loads the winner when it beats the platform the rotation comes to (loadBid); a full-screen zone
 * loads it when the auction ends and shows it instead of the waterfall's ad when it beats that.
 * Showing it sends the auction's notices: the display winner to the kit's bidders, win or loss to
 * Pangle. All state changes on the main thread; the waterfall's threads only ask.
 */
public class BidController {
    /** Whether the zone's waterfall may still ask Audience Network's banner (664) this pass. */
    public boolean fbBannerRota = true;

    private final Context context;
    /**
     * Every change to auction state is posted here, so answers from any SDK thread are applied in
     * order.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener2 bidAdListener;
    private String adType;
    private AdzConfig config;
    private ViewGroup rootView;
    /** The zone's bid adapters, made for adaptersConfig. */
    private final List<BidAdapter> bidAdapters = new ArrayList<>();
    private AdzConfig adaptersConfig;
    /**
     * These are volatile because the waterfall's threads read them through isBidWon, isSuccessBid
     * and the like.
     */
    private volatile boolean bidding;
    /** The best bid of the last auction, until it is loaded. */
    private volatile Offer winner;
    /** The last auction had no bid, or its winner failed to load. */
    private volatile boolean wonFailed;
    /** The winner that is loading, loaded (cached) or shown. */
    private volatile Offer loading;
    private volatile boolean cached;
    private volatile boolean shown;

    public BidController(Context context) {
        this.context = context;
    }

    public void setBidAdListener(AdListener2 listener) {
        bidAdListener = listener;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setBidConifig(AdzConfig config) {
        this.config = config;
    }

    public void setRootView(ViewGroup rootView) {
        this.rootView = rootView;
    }

    public boolean isBidOpen() {
        return config != null && config.bidPlatConfigs != null && !config.bidPlatConfigs.isEmpty();
    }

    /**
     * Starts the zone's auction, unless one runs or a won bid waits to be shown. Call on the main
     * thread.
     */
    public void startGitBid() {
        // A bid that is loading or loaded but not yet shown blocks a new auction; otherwise a new
        // winner would replace it before it is seen.
        if (!isBidOpen() || bidding || (loading != null && !shown)) {
            return;
        }
        makeAdapters();
        // If no adapter passed its check, this counts as a failed bid so the waterfall does not
        // wait for one.
        if (bidAdapters.isEmpty()) {
            wonFailed = true;
            return;
        }
        log("startGitBid " + bidAdapters.size() + " bid adapters");
        bidding = true;
        winner = null;
        wonFailed = false;
        if (bidAdListener != null) {
            bidAdListener.onAdBidAuction();
        }
        Round round = new Round();
        Map<String, BidAdapter> kitAdapters = new HashMap<>();
        Auction.Builder kit = new Auction.Builder().setPlacementId(config.adzId);
        for (BidAdapter adapter : bidAdapters) {
            adapter.reportBidPriceRequest();
            Bidder bidder = kitBidder(adapter);
            if (bidder != null) {
                kit.addBidder(bidder);
                // Keyed by bidder name, so the kit's bids can be matched back to their adapters.
                kitAdapters.put(bidder.getBidderName(), adapter);
            } else if (adapter instanceof com.facebook.biddingkitsample.ads.Msg.Auction) {
                // Counted before the request. Answers are posted to this thread, so pending cannot
                // reach zero before the loop ends, even if a callback fires at once.
                round.pending++;
                ((com.facebook.biddingkitsample.ads.Msg.Auction) adapter).requestAuction(
                        new com.facebook.biddingkitsample.ads.Msg.Auction.AuctionListener() {
                            @Override
                            public void onAuctionSuccess(double price) {
                                round.answer(new Offer(round, adapter, price, null, ""));
                            }

                            @Override
                            public void onAuctionFailed(String error) {
                                round.answer(null);
                            }
                        });
            } else if (adapter instanceof MintegralBidAdapter) {
                round.pending++;
                ((MintegralBidAdapter) adapter).requestBid(new MintegralBidAdapter.BidAuctionListener() {
                    @Override
                    public void onAuctionFailed(String error) {
                        round.answer(null);
                    }

                    @Override
                    public void onAuctionSuccess(BidResponsed bid) {
                        round.answer(new Offer(round, adapter, PriceUtils.toDouble(bid.getPrice()), null, bid.getBidToken()));
                    }
                });
            }
        }
        if (!kitAdapters.isEmpty()) {
            // The whole kit auction counts as one answer, however many kit bidders it has.
            round.pending++;
            round.kit = kit.build();
            AuctionListener done = result -> handler.post(() -> {
                for (Bid bid : result.getBids()) {
                    BidAdapter adapter = kitAdapters.get(bid.getBidderName());
                    // Only BidParams bids can be loaded later, so other bids are skipped.
                    if (adapter != null && bid instanceof BidParams) {
                        // Kit prices are in cents: 250 becomes 2.5.
                        round.offers.add(new Offer(round, adapter, bid.getPrice() / 100, (BidParams) bid, null));
                    }
                }
                // Already on the main thread, so the offers were added directly; only the
                // count-down goes through answer.
                round.answer(null);
            });
            String server = remoteAuctionUrl();
            // With empty or unparsable settings the auction runs locally.
            if (TextUtils.isEmpty(server)) {
                round.kit.startAuction(new AuctionResult(), done);
            } else {
                round.kit.startRemoteAuction(server, new AuctionResult(), done);
            }
        }
        // If no adapter is a kit, Pangle or Mintegral bidder, the round ends at once with no
        // offers.
        if (round.pending == 0) {
            finish(round);
        }
    }

    /** The bid adapters by platform id, one place: each is made and started for the zone. */
    private BidAdapter newBidAdapter(AdRequestInfo info) {
        // Unknown platform ids give null and are dropped by makeAdapters.
        switch (info.platId) {
            case 818:
                com.facebook.biddingkitsample.ads.Msg.Auction pangle = new com.facebook.biddingkitsample.ads.Msg.Auction(context);
                pangle.initialize(config, info);
                return pangle;
            case 789:
                MintegralBidAdapter mintegral = new MintegralBidAdapter(context);
                mintegral.init(config, info);
                return mintegral;
            case 739:
                ChartboostAdapter chartboost = new ChartboostAdapter(context);
                chartboost.initialize(config, info);
                return chartboost;
            case 6744:
                IronSourceAdapter ironSource = new IronSourceAdapter(context);
                ironSource.initAndLoad(config, info);
                return ironSource;
            case 738:
                TapjoyAdapter tapjoy = new TapjoyAdapter(context);
                tapjoy.initAndLoad(config, info);
                // Tapjoy bids once connected (its bid carries the user's token): then the zone's
                // auction runs again, unless one still runs
                tapjoy.connect(new TJConnectListener() {
                    @Override
                    public void onConnectSuccess() {
                        startGitBid();
                    }

                    @Override
                    public void onConnectFailure() {
                    }
                });
                return tapjoy;
            default:
                return null;
        }
    }

    /** The bidding-kit bidder of a Chartboost, IronSource or Tapjoy adapter; null for the others. */
    private static Bidder kitBidder(BidAdapter adapter) {
        if (adapter instanceof ChartboostAdapter) {
            return ((ChartboostAdapter) adapter).createBidder();
        }
        if (adapter instanceof IronSourceAdapter) {
            return ((IronSourceAdapter) adapter).createBidder(false);
        }
        if (adapter instanceof TapjoyAdapter) {
            return ((TapjoyAdapter) adapter).createBidder(Tapjoy.getUserToken());
        }
        return null;
    }

    private void makeAdapters() {
        // Adapters are rebuilt only when the config object itself changes; the same config keeps
        // its adapters and their loaded ads.
        if (adaptersConfig == config) {
            return;
        }
        adaptersConfig = config;
        bidAdapters.clear();
        for (AdRequestInfo info : config.bidPlatConfigs) {
            // The zone's type is copied into each info before the adapter initializes from it.
            info.adzType = config.adzType;
            BidAdapter adapter = newBidAdapter(info);
            if (adapter != null && adapter.isCheck()) {
                adapter.setAdListener(new AdapterEvents(adapter));
                bidAdapters.add(adapter);
            }
        }
    }

    /** The bidding server's address: the bidding settings' {"remote":{"base_url":...}}. */
    private static String remoteAuctionUrl() {
        String settings = AuctionSettings.getExtraData();
        if (TextUtils.isEmpty(settings)) {
            return "";
        }
        try {
            JSONObject remote = new JSONObject(settings).optJSONObject("remote");
            return remote == null ? "" : remote.optString("base_url");
        } catch (JSONException e) {
            return "";
        }
    }

    /** Every bid is in: the highest price wins; a full-screen zone loads its winner at once. */
    private void finish(Round round) {
        Offer best = null;
        for (Offer offer : round.offers) {
            // A price of zero or less never wins. On equal prices the first answer to arrive keeps
            // the win.
            if (offer.price > 0 && (best == null || offer.price > best.price)) {
                best = offer;
            }
        }
        // Every adapter reports once per round: success if it gave a positive price, otherwise "no
        // bid".
        for (BidAdapter adapter : bidAdapters) {
            if (round.priced(adapter)) {
                adapter.reportBidPriceRequestSuccess();
            } else {
                adapter.reportBidPriceRequestFail("no bid");
            }
        }
        log("auction done, winner " + (best == null ? "none" : best.adapter.getAdPlatId() + " at " + best.price));
        winner = best;
        wonFailed = best == null;
        bidding = false;
        if (bidAdListener != null) {
            // 0 means no winner.
            bidAdListener.onAdBidPrice(best == null ? 0 : best.adapter.getAdPlatId());
        }
        // A zone with adzType 0 waits for the rotation to call loadBid.
        if (best != null && config.adzType != 0) {
            loadBid();
        }
    }

    public boolean isSuccessBid() {
        return winner != null;
    }

    public boolean isBidWonFailed() {
        return wonFailed;
    }

    /** Whether the zone's bid (the won one, else the loaded one) beats the waterfall platform's price. */
    public boolean isBidWon(double price, int platformId) {
        Offer bid = currentBid();
        // Strictly greater, so a tie goes to the waterfall: a bid at 1.5 does not beat a platform
        // at 1.5.
        return bid != null && bid.price > price;
    }

    private Offer currentBid() {
        // Before loading, the winner is compared; once loaded, the cached ad is compared. While
        // its ad is loading, no bid is compared.
        return winner != null ? winner : cached ? loading : null;
    }

    /** What a waterfall platform that beat the bid reports with its ad: the bid's platform and price. */
    public HashMap<String, String> getWinPriceMap() {
        Offer bid = currentBid();
        HashMap<String, String> map = new HashMap<>();
        map.put("bidPlatId", bid == null ? "0" : String.valueOf(bid.adapter.getAdPlatId()));
        map.put("bidPrice", bid == null ? "0" : String.valueOf(bid.price));
        return map;
    }

    /** What a waterfall platform reports when no bid was there to compare: its own price. */
    public HashMap<String, String> getDefaultPriceMap(double price) {
        HashMap<String, String> map = new HashMap<>();
        map.put("bidPlatId", "0");
        map.put("bidPrice", String.valueOf(price));
        return map;
    }

    /** Loads the won bid's ad (on the main thread); its adapter's events then reach the zone. */
    public void loadBid() {
        Offer offer = winner;
        if (offer == null) {
            return;
        }
        // The winner moves to loading, so isSuccessBid turns false from here.
        winner = null;
        loading = offer;
        cached = false;
        shown = false;
        // Posted so the waterfall's threads can call this.
        handler.post(() -> {
            BidAdapter adapter = offer.adapter;
            if (rootView != null) {
                adapter.setRootView(rootView);
            }
            // Kit bids load from their BidParams. Pangle and Mintegral bids load from their token,
            // which is empty for Pangle.
            if (offer.bid != null) {
                adapter.loadAd(offer.bid);
            } else {
                adapter.loadAd(offer.token);
            }
        });
    }

    public boolean isNotReady() {
        return !cached;
    }

    public boolean isCachedAd() {
        return cached;
    }

    /** Shows the loaded bid's ad and sends its auction's notices. */
    public void showBid() {
        Offer offer = loading;
        if (offer == null || !cached) {
            return;
        }
        // Clearing cached stops the same ad from being shown twice. shown blocks a new auction
        // until the ad closes.
        cached = false;
        shown = true;
        offer.adapter.reportBidPriceHeigh();
        if (offer.round.kit != null) {
            // The kit's bidders are told the display winner.
            offer.round.kit.submitBid(offer);
        }
        // Pangle adapters in the round hear the outcome: the winner gets a win notice, the others
        // get the winning price.
        for (Offer other : offer.round.offers) {
            if (other.adapter instanceof com.facebook.biddingkitsample.ads.Msg.Auction) {
                com.facebook.biddingkitsample.ads.Msg.Auction pangle = (com.facebook.biddingkitsample.ads.Msg.Auction) other.adapter;
                if (other == offer) {
                    pangle.notifyWin();
                } else {
                    pangle.reportWinPrice(offer.price);
                }
            }
        }
        offer.adapter.showAd();
    }

    public boolean isBidShow() {
        return shown;
    }

    public AdAdapter getBidAdapter() {
        Offer offer = loading;
        return offer == null ? null : offer.adapter;
    }

    public void onPause() {
        AdAdapter adapter = getBidAdapter();
        if (adapter != null) {
            adapter.onPause();
        }
    }

    public void onResume() {
        AdAdapter adapter = getBidAdapter();
        if (adapter != null) {
            adapter.onResume();
        }
    }

    private void log(String msg) {
        AdDebugHelper.LogDByDebug("DAUBidController-" + adType + "-" + msg);
    }

    /** One auction: its kit auction, its bids, and how many bidders are still to answer. */
    private class Round {
        Auction kit;
        final List<Offer> offers = new ArrayList<>();
        int pending;

        /** A bidder answered (on any thread): with a bid, or null for none. */
        void answer(Offer offer) {
            handler.post(() -> {
                if (offer != null) {
                    offers.add(offer);
                }
                // The count-down runs only on the main thread, so concurrent answers cannot skip
                // zero.
                if (--pending == 0) {
                    finish(this);
                }
            });
        }

        boolean priced(BidAdapter adapter) {
            for (Offer offer : offers) {
                if (offer.adapter == adapter && offer.price > 0) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * A bid of a round: its adapter, its price in dollars, and what its ad is loaded from (the
     * kit's bid, or the SDK's token). As a kit Bid it carries the price in cents.
     */
    private static class Offer implements Bid {
        final Round round;
        final BidAdapter adapter;
        final double price;
        final BidParams bid;
        final String token;

        Offer(Round round, BidAdapter adapter, double price, BidParams bid, String token) {
            this.round = round;
            this.adapter = adapter;
            this.price = price;
            this.bid = bid;
            this.token = token;
        }

        @Override
        public double getPrice() {
            // Dollars to cents for the kit: 2.5 becomes 250.
            return price * 100;
        }

        @Override
        public String getBidderName() {
            // Uses the kit's own bidder name when there is one, otherwise the platform id.
            return bid != null ? bid.getBidderName() : String.valueOf(adapter.getAdPlatId());
        }
    }

    /** A bid adapter's events: those of the loading winner reach the zone. */
    private class AdapterEvents implements AdListener2 {
        private final BidAdapter adapter;

        AdapterEvents(BidAdapter adapter) {
            this.adapter = adapter;
        }

        /** The zone's listener, for the loading winner's events; null for the others. */
        private AdListener2 zone() {
            Offer offer = loading;
            // Events from losing or earlier adapters are dropped.
            return offer != null && offer.adapter == adapter ? bidAdListener : null;
        }

        @Override
        public void onAdRequest() {
            if (zone() != null) {
                zone().onAdRequest();
            }
        }

        @Override
        public void onAdLoaded() {
            // Only the loading winner's load marks the bid as cached.
            if (loading != null && loading.adapter == adapter) {
                cached = true;
                if (zone() != null) {
                    zone().onAdLoaded();
                }
            }
        }

        @Override
        public void onAdLoadFailed() {
            if (loading != null && loading.adapter == adapter) {
                // Captured before loading is cleared, because zone() reads loading.
                AdListener2 zone = zone();
                loading = null;
                wonFailed = true;
                if (zone != null) {
                    zone.onAdLoadFailed();
                }
            }
        }

        @Override
        public void onAdShow() {
            if (zone() != null) {
                zone().onAdShow();
            }
        }

        @Override
        public void onAdClick() {
            if (zone() != null) {
                zone().onAdClick();
            }
        }

        @Override
        public void onAdCompleted() {
            if (zone() != null) {
                zone().onAdCompleted();
            }
        }

        @Override
        public void onAdShowFailed(String errorMsg) {
            if (zone() != null) {
                zone().onAdShowFailed(errorMsg);
            }
        }

        @Override
        public void onAdClosed() {
            if (loading != null && loading.adapter == adapter) {
                // Captured before loading is cleared, because zone() reads loading. Clearing
                // loading and shown lets the next auction start.
                AdListener2 zone = zone();
                loading = null;
                shown = false;
                if (zone != null) {
                    zone.onAdClosed();
                }
            }
        }

        @Override
        public void onAdRewarded(String rewardType) {
            if (zone() != null) {
                zone().onAdRewarded(rewardType);
            }
        }

        @Override
        public void onAdBidAuction() {
        }

        @Override
        public void onAdBidPrice(int platform) {
        }
    }
}
