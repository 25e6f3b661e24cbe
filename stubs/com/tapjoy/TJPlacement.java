// Stand-in for the Tapjoy SDK (an ad service): a placement's content. A request for a named
// placement succeeds and its content gets ready (posted on the main looper); an unnamed one fails
// with no fill. Showing ready content reports shown, then dismissed, each posted.
package com.tapjoy;

import android.text.TextUtils;

import java.util.HashMap;

public class TJPlacement {
    private final String name;
    private final TJPlacementListener listener;
    private boolean contentReady;

    TJPlacement(String name, TJPlacementListener listener) {
        this.name = name;
        this.listener = listener;
    }

    public void setMediationName(String mediationName) {
    }

    public void setAdapterVersion(String version) {
    }

    public void setAuctionData(HashMap<String, String> auctionData) {
    }

    public void requestContent() {
        Tapjoy.post(() -> {
            if (TextUtils.isEmpty(name)) {
                listener.onRequestFailure(this, TJError.NO_FILL);
                return;
            }
            listener.onRequestSuccess(this);
            contentReady = true;
            listener.onContentReady(this);
        });
    }

    public boolean isContentReady() {
        return contentReady;
    }

    public void showContent() {
        if (!contentReady) {
            return;
        }
        contentReady = false;
        Tapjoy.post(() -> listener.onContentShow(this));
        Tapjoy.post(() -> listener.onContentDismiss(this));
    }
}
