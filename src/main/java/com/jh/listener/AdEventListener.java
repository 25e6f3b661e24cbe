/*
 * Receives an ad's load success or failure message, then show, click and close events.
 */
package com.jh.listener;

public interface AdEventListener {

    void onReceiveAdSuccess();

    void onReceiveAdFailed(String errorMsg);

    void onShowAd();

    void onClickAd();

    void onCloseAd();
}
