// Stand-in for the Pangle SDK (an ad service): a feed ad, a native ad from the feed loader.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTFeedAd extends TTNativeAd {
    TTFeedAd(Context context, String codeId) {
        super(context, codeId);
    }
}
