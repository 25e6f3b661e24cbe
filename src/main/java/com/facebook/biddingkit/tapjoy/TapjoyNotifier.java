/*
 * Records, for one auction, the bid returned by the request and reports the display outcome back
 * to Tapjoy. It does this by issuing a GET request with a 2000 ms timeout to the win or loss URL
 * from that bid, after filling in its price and auction ID macros. Lost auctions reported through
 * notifyLoss are not sent.
 */
package com.facebook.biddingkit.tapjoy;

import android.text.TextUtils;

import com.facebook.biddingkit.bidders.LossCode;
import com.facebook.biddingkit.bidders.Notifier;
import com.facebook.biddingkit.http.client.HttpResponse;
import com.facebook.biddingkit.http.util.RequestUtils;
import com.facebook.biddingkit.logging.Logger;
import com.facebook.biddingkit.result.AuctionResult;
import com.facebook.biddingkit.result.Bid;

class TapjoyNotifier implements Notifier {
  private final int timeoutMs = 2000;
  private TapjoyBid bid;
  private String auctionId;

  public TapjoyNotifier(String auctionId) {
    this.auctionId = auctionId;
  }

  protected void setBid(TapjoyBid bid) {
    this.bid = bid;
  }

  @Override
  public void notifyWinner(String impressionId, Bid display) {
    String url = buildNotifyUrl(display);

    // No request is made when no bid was set, or when the chosen URL was absent from the response
    // and so parsed as empty.
    if (TextUtils.isEmpty(url)) {
      return;
    }

    // The response may be null, in which case "null" is logged in place of a status code.
    HttpResponse response = RequestUtils.get(url, getTimeoutMs());
    Logger.debug("TapjoyNotifier", "Tapjoy notified with http status "
            + (response == null ? "null" : String.valueOf(response.getStatusCode())));
  }

  @Override
  public void notifyLoss(String impressionId, AuctionResult result) {
    // Losses are not reported
  }

  protected String buildNotifyUrl(Bid display) {
    if (bid == null) {
      return "";
    }
    // The loss URL, with ${AUCTION_LOSS} filled with the OUTBID code, is used whenever there is no
    // display bid or the display bid came from another bidder. Only a display bid from this bidder
    // uses the win URL.
    String url =
            (display == null || !TapjoyBidder.BIDDER_NAME.equals(display.getBidderName()))
                    ? bid.getLossUrl().replace("${AUCTION_LOSS}", LossCode.OUTBID.getStringValue())
                    : bid.getWinUrl();

    // Example: a display price of 250.0 becomes "2.5"; with a null display the price is left
    // empty.
    return url.replace("${AUCTION_PRICE}",
             display == null ? "" : Double.toString(display.getPrice() / 100.0))
             .replace("${AUCTION_ID}", auctionId);
  }

  private int getTimeoutMs() {
    return timeoutMs;
  }
}
