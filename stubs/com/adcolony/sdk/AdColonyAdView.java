// Stand-in for the AdColony SDK (an ad service): a banner, a plain view of the requested size.
package com.adcolony.sdk;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class AdColonyAdView extends FrameLayout {
    AdColonyAdView(Context context, AdColonyAdSize size) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.width * density));
        setMinimumHeight((int) (size.height * density));
        setBackgroundColor(Color.rgb(0, 150, 136));
    }

    /** Destroys the banner: the stand-in holds nothing to free. */
    public void zl() {
    }
}
