package com.ads.adapters;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * A native ad as its adapter hands it to the game side: its content (the views and texts under
 * keys such as parent_view, title_view, click_button_txt, type) and the hooks through which the
 * side that lays it out reports it shown, clicked and removed to the adapter.
 */
public class NativeAdData {
    public interface NativeAdListener {
        void onShowNativeAd(View view);

        void onClickNativeAd(View view);

        void onRemoveNativeAd(View view);
    }

    private final NativeAdListener listener;
    /**
     * setContent keeps the caller's map itself, so later changes to that map show here.
     */
    private Map<String, Object> content = new HashMap<>();

    /**
     * The hooks below call the listener directly, so it must not be null.
     */
    public NativeAdData(NativeAdListener listener) {
        this.listener = listener;
    }

    public void setContent(Map<String, Object> content) {
        this.content = content;
    }

    public Map<String, Object> getContent() {
        return content;
    }

    /**
     * Each hook only forwards the view to the adapter's listener.
     */
    public void onShowNativeAd(View view) {
        listener.onShowNativeAd(view);
    }

    public void onClickNativeAd(View view) {
        listener.onClickNativeAd(view);
    }

    public void onRemoveNativeAd(View view) {
        listener.onRemoveNativeAd(view);
    }
}
