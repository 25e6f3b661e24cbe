// Stand-in for the Google Mobile Ads SDK (an ad service): the end of the SDK's init.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
