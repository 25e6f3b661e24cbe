/*
 * Reports the outcome of one AppLovin bid by calling the bid's win or loss URL once the displayed
 * winner is known. ApplovinBidder creates one notifier per request and passes the parsed bid in
 * through setBid; until then, or if parsing gave null, no URL is called.
 */
package com.facebook.biddingkit.applovin;

import android.text.TextUtils;

import com.facebook.biddingkit.result.AuctionResult;
import com.facebook.biddingkit.result.Bid;
import com.facebook.biddingkit.bidders.Notifier;
import com.facebook.biddingkit.bidders.LossCode;
import com.facebook.biddingkit.http.client.HttpResponse;
import com.facebook.biddingkit.http.util.RequestUtils;
import com.facebook.biddingkit.logging.Logger;

class ApplovinNotifier implements Notifier {
    private ApplovinBid bid;
    private final int timeoutMillis;

    ApplovinNotifier() {
        // Notification GET requests use a fixed 2000 ms timeout, independent of the auction
        // timeout.
        this.timeoutMillis = 2000;
    }

    protected void setBid(ApplovinBid bid) {
        this.bid = bid;
    }

    @Override
    public void notifyAuctionResult(String impressionId, AuctionResult auctionResult) {
    }

    @Override
    public void notifyDisplayWinner(String impressionId, Bid winner) {
        String url = this.buildNotifyUrl(winner);
        // An empty URL, from a missing bid or from empty parsed URLs, skips the request.
        if (!TextUtils.isEmpty(url)) {
            HttpResponse response = RequestUtils.get(url, this.getTimeoutMillis());
            Logger.debug("ApplovinNotifier", "Applovin notified with http status " + (response == null ? "null" : response.getStatusCode()));
        }

    }

    // Win or loss URL with its price and loss-reason macros filled in
    protected String buildNotifyUrl(Bid winner) {
        if (this.bid == null) {
            return "";
        } else {
            // The win URL is used only when the winner's bidder name is this bidder's. Any other
            // winner, or null, selects the loss URL with its loss macro set to the outbid code.
            String url = winner != null && ApplovinBidder.BIDDER_NAME.equals(winner.getBidderName()) ? this.bid.getWinUrl() : this.bid.getLossUrl().replace("${AUCTION_LOSS}", LossCode.OUTBID.getStringValue());
            // The winner price is in cents, so 125.0 is written as 1.25; with a null winner the
            // price macro is left unreplaced.
            String notifyUrl = winner == null ? url : url.replace("${AUCTION_PRICE}", Double.toString(winner.getPrice() / 100.0D));
            return notifyUrl;
        }
    }

    private int getTimeoutMillis() {
        return this.timeoutMillis;
    }
}
