package com.applovin.mediation.adapters;

import android.content.Context;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.jh.config.AdzBannerConfig;
import com.jh.config.AdzConfig4;

/**
 * Amazon's bids for the MAX zones. A zone with an Amazon slot would have MAX's first load wait
 * for Amazon's bid, passed in as extra parameters; this build has no Amazon bidder and no zone
 * config names an Amazon slot, so every MAX zone loads at once.
 */
public class AmazonAdRequestUtil {
    private static AmazonAdRequestUtil instance;

    public static synchronized AmazonAdRequestUtil getInstance(Context context) {
        if (instance == null) {
            instance = new AmazonAdRequestUtil();
        }
        return instance;
    }

    public boolean hasAmazonBanner(AdzBannerConfig config) {
        // Always false, so callers take MAX's path without an Amazon bid.
        return false;
    }

    public boolean hasAmazonInter(AdzConfig4 config) {
        return false;
    }

    /** With no Amazon bid to pass in, the banner loads as it is. */
    public void passAmazonExtraParameterIntoBanner(MaxAdView adView) {
        // This call is the load itself: a caller that also calls loadAd loads the ad twice.
        adView.loadAd();
    }

    public void passAmazonExtraParameterIntoInter(MaxInterstitialAd interstitialAd) {
        interstitialAd.loadAd();
    }
}
