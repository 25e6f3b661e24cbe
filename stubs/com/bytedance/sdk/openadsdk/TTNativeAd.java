// Stand-in for the Pangle SDK (an ad service): a native ad: its code id as title, its image and
// icon on the ad network's creative server (setting PangleCreativeUrl; none: the ad has no image
// addresses), a plain view as its media, and the views registered for its clicks.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.weltaria.common.ConfigHelper;

import java.util.Collections;
import java.util.List;

public class TTNativeAd {
    /** The SDK's image mode of an ad with one large image. */
    private static final int IMAGE_MODE_LARGE_IMG = 3;

    private final Context context;
    private final String codeId;

    public interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }

    TTNativeAd(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    private String creativeUrl(String name) {
        String server = ConfigHelper.getString("PangleCreativeUrl", "");
        return TextUtils.isEmpty(server) ? "" : server + "/" + codeId + "/" + name;
    }

    public String getTitle() {
        return codeId;
    }

    public String getDescription() {
        return "";
    }

    public String getButtonText() {
        return "";
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage(creativeUrl("image")));
    }

    public TTImage getIcon() {
        return new TTImage(creativeUrl("icon"));
    }

    public int getImageMode() {
        return IMAGE_MODE_LARGE_IMG;
    }

    public View getAdView() {
        View view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(254, 44, 85));
        return view;
    }

    /** The ad is shown in the container: its show is reported, and a click on a click view is its click. */
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           AdInteractionListener listener) {
        // Creative views get no click handler here, so onAdCreativeClick never fires; the real SDK
        // reports those clicks.
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(v, this));
        }
        TTAdSdk.post(() -> listener.onAdShow(this));
    }
}
