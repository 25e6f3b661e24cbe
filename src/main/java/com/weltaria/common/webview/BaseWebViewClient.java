package com.weltaria.common.webview;

import android.webkit.WebViewClient;

/**
 * Base of the app's web page clients.
 */
public class BaseWebViewClient extends WebViewClient {
}
