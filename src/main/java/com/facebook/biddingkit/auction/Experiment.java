package com.facebook.biddingkit.auction;

/**
 * An interface to allow provider/bundler loosely couple the Auction. You can take a look {@link
 * com.facebook.biddingkit.auction.ABAuction} usage and build an enum that implements this interface.  This should uniquely represent an
 * A/B Experiment.
 */
public interface Experiment {
  /**
   * Used as the map key in ABAuction, so ids must be unique across experiments.
   */
  String getExperimentId();
}
