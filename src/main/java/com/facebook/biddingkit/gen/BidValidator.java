package com.facebook.biddingkit.gen;

import com.facebook.biddingkit.applovin.ApplovinBidder;
import com.facebook.biddingkit.chartboost.ChartboostBidder;
import com.facebook.biddingkit.facebook.bidder.FacebookBidder;
import com.facebook.biddingkit.ironsource.IronSourceBidder;
import com.facebook.biddingkit.tapjoy.TapjoyBidder;

/**
 * The bidders a bidding server knows: each bidder's name here and its name on the server.
 */
public class BidValidator {
    /**
     * Each row is {name here, name on the server}. Lookups scan in order, so the first matching
     * row wins.
     */
    private static final String[][] NAMES = {
            {ApplovinBidder.BIDDER_NAME, "applovin"},
            {ChartboostBidder.BIDDER_NAME, "chartboost"},
            {IronSourceBidder.BIDDER_NAME, "ironsource"},
            {TapjoyBidder.BIDDER_NAME, "tapjoy"},
            {FacebookBidder.BIDDER_NAME, "facebook"}};

    /** The bidder's name here for a server name; null for a bidder not known here. */
    public static String fromRemoteName(String remoteName) {
        for (String[] names : NAMES) {
            // A null or unknown name matches no row and gives null.
            if (names[1].equals(remoteName)) {
                return names[0];
            }
        }
        return null;
    }

    /** The server's name for a bidder; null for a bidder the server does not know. */
    public static String toRemoteName(String bidderName) {
        for (String[] names : NAMES) {
            // A null or unknown bidder matches no row and gives null.
            if (names[0].equals(bidderName)) {
                return names[1];
            }
        }
        return null;
    }

    /**
     * True only for bidders listed in NAMES.
     */
    public static boolean isValid(String bidderName) {
        return toRemoteName(bidderName) != null;
    }
}
