/*
 * Lifecycle callbacks for full-screen ads. Each passes the BaseInterstitialAdapter that raised it,
 * so a listener watching several adapters can tell which one loaded, failed, showed, was clicked
 * or closed.
 */
package com.jh.listener;

import com.ads.adapters.BaseInterstitialAdapter;

public interface FullScreenAdListener {
    public void onReceiveAdSuccess(BaseInterstitialAdapter adapter);

    public void onReceiveAdFailed(BaseInterstitialAdapter adapter, String errorMsg);

    public void onShowAd(BaseInterstitialAdapter adapter);

    public void onClickAd(BaseInterstitialAdapter adapter);

    public void onCloseAd(BaseInterstitialAdapter adapter);
}
