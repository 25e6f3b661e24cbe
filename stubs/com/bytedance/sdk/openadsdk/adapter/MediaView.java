// Stand-in for the Pangle SDK's mediation adapter (an ad service): the view a feed ad's main
// content goes in.
package com.bytedance.sdk.openadsdk.adapter;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
