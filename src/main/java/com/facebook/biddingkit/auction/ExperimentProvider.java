package com.facebook.biddingkit.auction;

/**
 * Abstraction representing A/B experiment provider.
 */
public interface ExperimentProvider {
  /**
   * Get an experiment from ExperimentProvider
   */
  Experiment getExperiment();
}
