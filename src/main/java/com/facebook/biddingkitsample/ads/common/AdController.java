package com.facebook.biddingkitsample.ads.common;

import android.view.ViewGroup;

import com.facebook.biddingkit.gen.BidParams;

/**
 * A bid ad's controller, as BidAdapter drives it: setListener sets its listener, setContainer the
 * view its ad goes in, loadAd loads the bid's ad, showAd shows it, destroy destroys it. The
 * controllers name these steps in several ways; each controller answers one name of each step
 * and the others hand on to it (a step a controller has no use for does nothing).
 */
public interface AdController {
    /**
     * Each step hands on down its chain, setContainer through setAdParent to attachView. A
     * controller overrides one name per step; overriding the first name cuts off the ones below
     * it.
     */
    default void setListener(AdListener2 listener) {
        setAdListener(listener);
    }

    default void setAdListener(AdListener2 listener) {
    }

    default void setContainer(ViewGroup container) {
        setAdParent(container);
    }

    default void setAdParent(ViewGroup container) {
        attachView(container);
    }

    default void attachView(ViewGroup container) {
    }

    default void loadAd(BidParams bid) {
        setBidParams(bid);
    }

    default void setBidParams(BidParams bid) {
    }

    default void showAd() {
        show();
    }

    default void show() {
    }

    default void destroy() {
    }
}
