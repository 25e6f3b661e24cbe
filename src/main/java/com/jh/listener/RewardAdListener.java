/*
 * Ad lifecycle callbacks, each passing the BaseBannerAdapter that raised it: load success or
 * failure with a message, show, click and close.
 */
package com.jh.listener;

import com.ads.adapters.BaseBannerAdapter;

public interface RewardAdListener {
	public void onReceiveAdSuccess(BaseBannerAdapter adapter);

	public void onReceiveAdFailed(BaseBannerAdapter adapter, String errorMsg);

	public void onShowAd(BaseBannerAdapter adapter);

	public void onClickAd(BaseBannerAdapter adapter);

	public void onCloseAd(BaseBannerAdapter adapter);

}
