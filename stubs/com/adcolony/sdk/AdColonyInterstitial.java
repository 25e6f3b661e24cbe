// Stand-in for the AdColony SDK (an ad service): a loaded full-screen ad. It shows once; after
// that, or once destroyed, it is expired. Its members are called under two sets of names.
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private final AdColonyInterstitialListener listener;
    private boolean expired;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (expired) {
            return;
        }
        expired = true;
        AdColony.post(() -> listener.onOpened(this));
        AdColony.post(AdColony::reward);
        AdColony.post(() -> listener.onClosed(this));
    }

    public void fA() {
        show();
    }

    public boolean isExpired() {
        return expired;
    }

    public boolean Msg() {
        return isExpired();
    }

    /** Destroys the ad. */
    public void SYS() {
        expired = true;
    }
}
