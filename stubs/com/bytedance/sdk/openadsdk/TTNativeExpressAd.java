// Stand-in for the Pangle SDK (an ad service): an express ad, rendered by the SDK into a plain
// view of the slot's size. Rendering reports success, then the show; a click on the view is the
// ad's click.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class TTNativeExpressAd {
    private final View view;
    private final float width;
    private final float height;
    private ExpressAdInteractionListener listener;

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    TTNativeExpressAd(Context context, float width, float height) {
        this.width = width;
        this.height = height;
        float density = context.getResources().getDisplayMetrics().density;
        view = new FrameLayout(context);
        view.setMinimumWidth((int) (width * density));
        view.setMinimumHeight((int) (height * density));
        view.setBackgroundColor(Color.rgb(254, 44, 85));
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, 0);
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Rendering here never fails and reports the show at once; the Pangle SDK can call
     * onRenderFail.
     */
    public void render() {
        TTAdSdk.post(() -> listener.onRenderSuccess(view, width, height));
        TTAdSdk.post(() -> listener.onAdShow(view, 0));
    }

    public void destroy() {
        listener = null;
    }

    /** The ad's bidding facts; the stand-in's ads carry no price (they bid nothing). */
    public Map<String, Object> getMediaExtraInfo() {
        return new HashMap<>();
    }

    /** An auction's result for this ad; the stand-in keeps none. */
    public void win(double price) {
    }

    public void loss(double price, String reason, String winner) {
    }
}
