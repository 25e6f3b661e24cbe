package com.jh.config;

/**
 * Settings of an AdMob custom-event slot, keyed by its slot id in the config's
 * "admobChildConfigs" (AdsMediator.admobChildConfigs): the zone it serves in and its platform
 * id, for its reports (MaxReportManager).
 */
public class AdmobChildConfig {
    /**
     * The zone's adzId, the key of the zone map.
     */
    public String adzId;
    public int platId;
}
