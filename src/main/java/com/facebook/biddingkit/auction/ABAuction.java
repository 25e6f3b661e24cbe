package com.facebook.biddingkit.auction;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.bidders.Bidder;
import com.facebook.biddingkit.auction2.Auction;
import com.facebook.biddingkit.auction2.AuctionListener;
import com.facebook.biddingkit.logging.Logger;
import com.facebook.biddingkit.result.AuctionResult;
import com.facebook.biddingkit.result.Bid;

import java.util.HashMap;
import java.util.Map;

public class ABAuction {
  private final ExperimentProvider provider;
  private final Map<String, Auction> experiments;
  private boolean started = false;

  private ABAuction(ExperimentProvider provider, Map<String, Auction> experiments) {
    this.experiments = experiments;
    this.provider = provider;
  }

  public static class Builder {
    private ExperimentProvider provider;
    private Map<String, Auction.Builder> experimentBuilders = new HashMap<>();
    /**
     * Constructs an A/B Auction builder
     *
     * @param provider is an implementation of {@link ExperimentProvider} from which we ask
     *                 for experiment
     */
    public Builder(ExperimentProvider provider) {
      this.provider = provider;
    }

    /**
     * Add Bidders to the experiment. Experiment is associated with
     * a group of bidders. You can take a look of its usage in
     * {@link com.facebook.biddingkit.auction.ABAuction}
     *
     * @param experiment that is used to uniquely identify bidders for an A/B experiment
     * @param bidder     is instance of {@link Bidder}
     */
    public Builder addBidder(Experiment experiment, @Nullable Bidder bidder) {
      // Bidders for one experiment id accumulate in a single auction builder.
      ensureExperiment(experiment);
      experimentBuilders.get(experiment.getExperimentId()).addBidder(bidder);
      return this;
    }

    /**
     * Creates an Auction builder for the given experiment if it does not exist yet.
     * @param experiment - Experiment instance to be checked
     */
    private Builder ensureExperiment(Experiment experiment) {
      if (experimentBuilders.get(experiment.getExperimentId()) == null) {
        Auction.Builder ebBuilder = new Auction.Builder();
        experimentBuilders.put(experiment.getExperimentId(), ebBuilder);
      }
      return this;
    }

    /**
     * Build the AbAuction
     */
    public ABAuction build() {
      Map<String, Auction> experiments = new HashMap<>();
      for (String key : experimentBuilders.keySet()) {
        // Every auction gets the currently provided experiment id as its placement id, not its own
        // key.
        experiments.put(
                key, experimentBuilders.get(key).setPlacementId(provider.getExperiment().getExperimentId()).build());
      }
      return new ABAuction(provider, experiments);
    }
  }

  /**
   * Initiates an A/B Test run. You are required to implement {@link ExperimentProvider} that loads
   * the experiment.
   *
   * @param auctionResult is instance of {@link com.facebook.biddingkit.result.AuctionResult}
   * @param listener      is a class that implements {@link com.facebook.biddingkit.auction2.AuctionListener}
   *                      to respond to different auction events.
   */
  public void startABAuction(AuctionResult auctionResult, AuctionListener listener) {
    runAuction(null, auctionResult, listener);
  }

  /**
   * Starts an AB Auction, against a remote URL when one is given
   *
   * @param url           endpoint to the remote service, or null
   * @param auctionResult auction result
   * @param listener      user callback for client responses
   */
  private void runAuction(@Nullable String url, AuctionResult auctionResult, AuctionListener listener) {
    // Single use per instance; the flag is set even when the experiment is unknown, so a retry
    // also throws.
    if (started) {
      IllegalStateException e =
              new IllegalStateException("You should not call startABAuction more than once on a" +
              " given instance. Create a new instance of ABAuction and run startABAuction.");
      Logger.error("ABAuction", "Failed AbAuction: ", e);
      throw e;
    }
    // The provider is asked again here, so the experiment may differ from the one used at build
    // time.
    Auction auction = this.experiments.get(this.provider.getExperiment().getExperimentId());
    if (auction != null) {
      if (url == null) {
        auction.startAuction(auctionResult, listener);
      } else {
        auction.startRemoteAuction(url, auctionResult, listener);
      }
    } else {
      Logger.error("ABAuction", "Called startABAuction for unknown experiment " +
              this.provider.getExperiment());
    }

    this.started = true;
  }

  /**
   * Notifies that a given entry has won the display auction.
   *
   * @param winner is instance of {@link com.facebook.biddingkit.result.Bid} to be notified
   */
  public void notifyDisplayWinner(Bid winner) {
    // Looks up the experiment anew, so a provider that changes its answer routes the winner to
    // another auction.
    Auction auction = this.experiments.get(this.provider.getExperiment().getExperimentId());
    if (auction != null) {
      auction.submitBid(winner);
    } else {
      Logger.error("ABAuction", "Called notifyDisplayWinner for unknown experiment " +
              this.provider.getExperiment());
    }
  }
}
