// Stand-in for the Google Mobile Ads SDK (an ad service): AdMob's own mediation adapter, the one
// that serves the stand-in's ads; requests carry its network extras under its class.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
