package com.weltaria.game.feed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ads.adapters.NativeAdData;

import java.util.Map;

/**
 * A native ad as the feed layouts take it: the views and texts its network handed over in the
 * ad's content (NativeAdData), the game's slot (btnType), its place among the slot's ads and the
 * template the game chose (2 and 3 add icon, button and texts to the picture). The layouts report
 * it shown and clicked through the ad's hooks.
 */
public class FeedAdsGameInfo {
    public final String btnType;
    public final int adIndex;
    public final int templateType;
    public final String platform;
    public final String titleText;
    public ViewGroup adView;
    public ViewGroup adLayout;
    public ViewGroup mediaViewLayout;
    public View iconView;
    public Button actionButton;
    public TextView titleView;
    public TextView descView;
    private final NativeAdData data;
    private final Object actionText;

    public FeedAdsGameInfo(NativeAdData data, String btnType, int adIndex, int templateType) {
        Map<String, Object> content = data.getContent();
        this.data = data;
        this.btnType = btnType;
        this.adIndex = adIndex;
        this.templateType = templateType;
        // String.valueOf yields "null" for a missing company, so isPlatform does not throw.
        platform = String.valueOf(content.get("company"));
        // A missing key leaves the field null. A view of another type under a key throws
        // ClassCastException here.
        adView = (ViewGroup) content.get("parent_view");
        mediaViewLayout = (ViewGroup) content.get("media_view");
        iconView = (View) content.get("icon_view");
        actionButton = (Button) content.get("active_view");
        titleView = (TextView) content.get("title_view");
        descView = (TextView) content.get("subtitle_view");
        // A title view's current text wins over the plain title string; with neither, titleText is
        // null.
        titleText = titleView != null ? String.valueOf(titleView.getText()) : (String) content.get("title");
        actionText = content.get("click_button_txt");
    }

    /** An ad with a picture (media view); the others are laid out as video cube or small image. */
    public boolean isPictureAd() {
        return mediaViewLayout != null;
    }

    public boolean isPlatform(String name) {
        // Matching ignores the platform's case, so it only finds names given in lower case.
        return platform.toLowerCase().contains(name);
    }

    public String getActionText(Context context) {
        // Null when the network gave no button text.
        return actionText != null ? String.valueOf(actionText) : null;
    }

    public void registerView(ViewGroup container) {
        // The container the layouts built is what both hooks receive.
        data.onShowNativeAd(container);
    }

    public void handleClick(ViewGroup container) {
        data.onClickNativeAd(container);
    }
}
