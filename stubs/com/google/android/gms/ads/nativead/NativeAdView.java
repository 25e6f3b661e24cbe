// Stand-in for the Google Mobile Ads SDK (an ad service): the view a native ad is shown in, with
// its registered asset views; a click on the call-to-action view is the ad's click. The ad set in
// it is shown (its paid value is reported).
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View callToActionView;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setMediaView(MediaView view) {
    }

    public void setIconView(View view) {
    }

    public void setHeadlineView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setNativeAd(NativeAd nativeAd) {
        if (callToActionView != null) {
            callToActionView.setOnClickListener(v -> nativeAd.click());
        }
        nativeAd.shown();
    }

    public void destroy() {
    }
}
