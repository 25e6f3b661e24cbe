// Stand-in for the Pangle SDK's mediation adapter (an ad service): puts a feed ad's main view into
// the media view, filling it.
package com.bytedance.sdk.openadsdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTImage;

import java.util.List;

public class MediationAdapterUtil {
    public static void addNativeFeedMainView(Context context, int imageMode, MediaView mediaView, View adView,
                                             List<TTImage> images) {
        mediaView.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
