// Stand-in for the Google Mobile Ads SDK (an ad service): the request the SDK hands a custom
// event.
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
