// Stand-in for the AppLovin SDK (an ad service): the dialog that shows a loaded interstitial.
// Showing reports displayed, then hidden, to the dialog's display listener.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAdDialog {
    private AppLovinAdDisplayListener displayListener;

    public AppLovinInterstitialAdDialog(AppLovinSdk sdk, Context context) {
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    public void showAndRender(AppLovinAd ad) {
        AppLovinSdk.post(() -> displayListener.adDisplayed(ad));
        AppLovinSdk.post(() -> displayListener.adHidden(ad));
    }
}
