// Stand-in for the AppLovin MAX SDK (an ad service): a banner or MREC view. A load with an ad
// unit id fills (the view takes the format's height and a colour); an empty id fails with
// no-fill; a loaded view shows its ad and reports its revenue. A tap on a loaded view is the ad's
// click.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdViewAdListener listener;
    private MaxAd ad;
    private MaxAdRevenueListener revenueListener;

    public MaxAdView(String adUnitId, Activity activity) {
        this(adUnitId, MaxAdFormat.BANNER, activity);
    }

    public MaxAdView(String adUnitId, MaxAdFormat format, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
        this.format = format;
        setOnClickListener(v -> {
            if (ad != null && listener != null) {
                listener.onAdClicked(ad);
            }
        });
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    /**
     * Ignored here; the real view applies these parameters.
     */
    public void setExtraParameter(String key, String value) {
    }

    public void loadAd() {
        AppLovinSdk.post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId)) {
                listener.onAdLoadFailed(adUnitId, MaxError.noFill());
                return;
            }
            ad = new MaxAd(adUnitId);
            setMinimumHeight(AppLovinSdkUtils.dpToPx(getContext(), format.getHeight()));
            setBackgroundColor(Color.rgb(0, 150, 136));
            listener.onAdLoaded(ad);
            AppLovinSdk.paid(revenueListener, ad);
        });
    }

    /**
     * Both do nothing here; the real view reloads its ad periodically.
     */
    public void startAutoRefresh() {
    }

    public void stopAutoRefresh() {
    }

    public void destroy() {
        listener = null;
    }
}
