package com.telrabex.doconfig.data;

/**
 * An update strategy as the dialog and its limits read it.
 */
public interface ConfigData {
    /** The version name the strategy offers. */
    String getConfigCode();

    /** 1: the game keeps an update entrance on screen. */
    int isResident();

    /** 0: forced update (no skipping, no limits); otherwise the show limits apply. */
    int isConstraint();

    /** Shows a day; 0 or less: no limit. */
    int getShowCountLimit();

    /** Minutes between shows; 0 or less: no limit. */
    int getShowFrequencyLimit();

    String getStrategyID();
}
