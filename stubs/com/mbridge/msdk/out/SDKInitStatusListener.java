// Stand-in for the Mintegral (MBridge) SDK (an ad service): the init callback.
package com.mbridge.msdk.out;

public interface SDKInitStatusListener {
    void onInitSuccess();

    void onInitFail(String msg);
}
