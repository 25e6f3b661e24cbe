/*
 * Native ad callbacks tagged with the adapter raising them; success delivers a list of
 * NativeAdData, while failure passes a String named adId.
 */
package com.jh.listener;

import com.ads.adapters.AbstractAdapter;
import com.ads.adapters.NativeAdData;

import java.util.List;

public interface NativeAdListener {
	public void onReceiveNativeAdFailed(AbstractAdapter adapter, String adId);

	public void onReceiveNativeAdSuccess(AbstractAdapter adapter, List<NativeAdData> dataList);

	public void onClickNativeAd(AbstractAdapter adapter);

	public void onShowNativeAd(AbstractAdapter adapter);
}
