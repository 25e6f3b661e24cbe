// Stand-in for the Google Mobile Ads SDK (an ad service): which adapter served an ad. The
// stand-in serves every ad itself, through AdMob's own adapter.
package com.google.android.gms.ads;

import com.google.ads.mediation.admob.AdMobAdapter;

public class ResponseInfo {
    public String getMediationAdapterClassName() {
        // Fixed here; the real SDK names the adapter that served the ad.
        return AdMobAdapter.class.getName();
    }
}
