package com.jh.config;

/**
 * Settings of an AdMob custom-event slot, keyed by its slot id in the config's
 * "admobChildConfigs" (AdsMediator.admobChildConfigs).
 */
public class AdmobChildConfig {
}
