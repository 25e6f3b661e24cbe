package com.facebook.biddingkitsample.fA.zl;

import android.view.ViewGroup;

import com.facebook.biddingkit.gen.BidParams;

/**
 * A bid ad's controller, as BidAdapter drives it: fA(zl) sets its listener, fA(ViewGroup) the
 * view its ad goes in, fA(bid) loads the bid's ad, fA() shows it, zl() destroys it. The
 * controllers name these steps in several ways; each controller answers one name of each step
 * and the others hand on to it (a step a controller has no use for does nothing).
 */
public interface fA {
    default void fA(zl listener) {
        setListener(listener);
    }

    default void setListener(zl listener) {
        setAdListener(listener);
    }

    default void setAdListener(zl listener) {
    }

    default void fA(ViewGroup container) {
        setContainer(container);
    }

    default void setContainer(ViewGroup container) {
        setAdParent(container);
    }

    default void setAdParent(ViewGroup container) {
        attachView(container);
    }

    default void attachView(ViewGroup container) {
    }

    default void fA(BidParams bid) {
        loadAd(bid);
    }

    default void loadAd(BidParams bid) {
        setBidParams(bid);
    }

    default void setBidParams(BidParams bid) {
    }

    default void fA() {
        showAd();
    }

    default void showAd() {
        show();
    }

    default void show() {
    }

    default void zl() {
        destroy();
    }

    default void destroy() {
    }
}
