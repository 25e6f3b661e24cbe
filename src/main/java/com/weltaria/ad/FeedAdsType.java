package com.weltaria.ad;

/**
 * What a native ad's content holds (its "type"): views ready to lay out, or AdMob's native ad
 * view with its asset views registered in it.
 */
public class FeedAdsType {
    /**
     * Only 1 and 2 are defined. Any other type matches neither.
     */
    public static final int DATA_VIEW = 1;
    public static final int DATA_VIEW_ADMOB = 2;
}
