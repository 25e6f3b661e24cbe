// Stand-in for the house-ad SDK (an ad service): the events of a house ad.
package com.weltaria.api.utils;

import android.view.View;

public interface AdViewListener {
    void onRecieveSuccess(View view);

    void onRecieveFailed(View view, String error);

    void onDisplayed(View view);

    void onClicked(View view);

    void onClosedAd(View view);

    void onCompleted(View view);

    void onSpreadPrepareClosed();
}
