// Stand-in for the Google Mobile Ads SDK (an ad service): a native ad's media.
package com.google.android.gms.ads;

public interface MediaContent {
    boolean hasVideoContent();

    float getAspectRatio();
}
