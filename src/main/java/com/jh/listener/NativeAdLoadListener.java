/*
 * Receives the outcome of a native ad load: a NativeAdData list or an error message.
 */
package com.jh.listener;

import com.ads.adapters.NativeAdData;

import java.util.List;

public interface NativeAdLoadListener {
    void onReceiveNativeAdSuccess(List<NativeAdData> dataList);

    void onReceiveNativeAdFailed(String errorMsg);

}
