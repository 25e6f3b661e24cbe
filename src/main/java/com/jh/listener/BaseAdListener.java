/*
 * Ad lifecycle callbacks that each carry the BaseAdAdapter raising them, so one listener can serve
 * several adapters.
 */
package com.jh.listener;

import com.ads.adapters.BaseAdAdapter;

public interface BaseAdListener {
	public void onReceiveAdSuccess(BaseAdAdapter adapter);

	public void onReceiveAdFailed(BaseAdAdapter adapter, String errorMsg);
	
	public void onShowAd(BaseAdAdapter adapter);

	public void onClickAd(BaseAdAdapter adapter);

	public void onCloseAd(BaseAdAdapter adapter);
}
