package com.tallara.feedback;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The feedback pages' web view: scripts and page storage on, as the pages and their bridge need.
 */
public class FeedBackWebView extends WebView {

    public FeedBackWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        // WebView starts with scripts and DOM storage off; the pages and their bridge need both.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
