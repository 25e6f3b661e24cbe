/*
 * Reports an ad's load outcome with an error message, and its show, click and close.
 */
package com.jh.listener;

public interface AdStateListener {
	public void onReceiveAdSuccess();
	public void onReceiveAdFailed(String errorMessage);
	public void onShowAd();
	public void onClickAd();
	public void onCloseAd();
}
