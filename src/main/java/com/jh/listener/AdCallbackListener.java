/*
 * Callbacks for one ad's load result, display, click and close.
 */
package com.jh.listener;

public interface AdCallbackListener {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String errorMsg);

    void onShowAd();

    void onClickAd();

    void onCloseAd();
}
