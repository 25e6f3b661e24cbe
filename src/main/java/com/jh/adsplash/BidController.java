package com.jh.adsplash;

import android.content.Context;
import android.view.ViewGroup;

import com.ads.adapters.AdAdapter;
import com.jh.config.AdzConfig;

import java.util.HashMap;

/**
 * The header-bidding side of one zone, beside its waterfall (DauBidController hands every bid
 * call here). The zone's bidding is closed until the bidding kit runs it: isBidOpen() is false,
 * no bid has won or is cached, and the waterfall alone serves the zone. The bid path plugs in
 * here: open a zone whose config has bid adapters, run their auction from startGitBid(), and
 * answer the waterfall from the winning bid (isBidWon, the price maps, loadBid, showBid).
 */
public class BidController {
    /** Whether the zone's waterfall may still ask Audience Network's banner (664) this pass. */
    public boolean fbBannerRota = true;

    private final Context context;
    private com.facebook.biddingkitsample.fA.zl.zl bidAdListener;
    private String adType;
    private AdzConfig config;
    private ViewGroup rootView;

    public BidController(Context context) {
        this.context = context;
    }

    public void setBidAdListener(com.facebook.biddingkitsample.fA.zl.zl listener) {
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
        return false;
    }

    /** Starts the zone's auction; with bidding closed there is none. */
    public void startGitBid() {
    }

    public boolean isSuccessBid() {
        return false;
    }

    public boolean isBidWonFailed() {
        return false;
    }

    /** Whether the winning bid beats the waterfall platform's price. */
    public boolean isBidWon(double price, int platformId) {
        return false;
    }

    public HashMap<String, String> getWinPriceMap() {
        return new HashMap<>();
    }

    public HashMap<String, String> getDefaultPriceMap(double price) {
        return new HashMap<>();
    }

    public void loadBid() {
    }

    public boolean isNotReady() {
        return true;
    }

    public boolean isCachedAd() {
        return false;
    }

    public void showBid() {
    }

    public boolean isBidShow() {
        return false;
    }

    public AdAdapter getBidAdapter() {
        return null;
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
