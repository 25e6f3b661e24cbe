/*
 * Video ad lifecycle callbacks tagged with the AbstractVideoAdapter raising them. Besides load,
 * start, click and close, they report playback completion and a reward delivered as a String.
 */
package com.jh.listener;

import com.ads.adapters.AbstractVideoAdapter;

public interface VideoAdListener {

    void onVideoAdLoaded(AbstractVideoAdapter adapter);

    void onVideoAdFailedToLoad(AbstractVideoAdapter adapter, String errorMsg);

    void onVideoStarted(AbstractVideoAdapter adapter);

    void onVideoCompleted(AbstractVideoAdapter adapter);

    void onVideoAdClicked(AbstractVideoAdapter adapter);

    void onVideoRewarded(AbstractVideoAdapter adapter, String reward);

    void onVideoAdClosed(AbstractVideoAdapter adapter);
}
