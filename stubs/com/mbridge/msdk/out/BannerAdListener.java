// Stand-in for the Mintegral (MBridge) SDK (an ad service): a banner's events.
package com.mbridge.msdk.out;

public interface BannerAdListener {
    void onLoadSuccessed(MBridgeIds ids);

    void onLoadFailed(MBridgeIds ids, String errorMsg);

    void onLogImpression(MBridgeIds ids);

    void onClick(MBridgeIds ids);
}
