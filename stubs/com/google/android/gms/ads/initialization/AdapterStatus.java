// Stand-in for the Google Mobile Ads SDK (an ad service): the init state of one adapter.
package com.google.android.gms.ads.initialization;

public interface AdapterStatus {
    enum State { NOT_READY, READY }

    State getInitializationState();
}
