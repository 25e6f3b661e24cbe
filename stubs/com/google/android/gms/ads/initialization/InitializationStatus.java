// Stand-in for the Google Mobile Ads SDK (an ad service): the init state of each adapter, by
// class name.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, AdapterStatus> getAdapterStatusMap();
}
