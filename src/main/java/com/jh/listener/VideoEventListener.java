/*
 * Video ad callbacks with no adapter argument, covering the load outcome, start, completion,
 * click, a String reward and close.
 */
package com.jh.listener;

public interface VideoEventListener {

    void onVideoAdLoaded();

    void onVideoAdFailedToLoad(String errorMsg);

    void onVideoStarted();

    void onVideoCompleted();

    void onVideoAdClick();

    void onVideoRewarded(String reward);

    void onVideoAdClosed();
}
