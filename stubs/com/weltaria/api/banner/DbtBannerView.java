// Stand-in for the house-ad SDK (an ad service): a banner. A load with a place id fills: the view
// takes a banner's height and a colour, with a close button when asked for one; an empty id fails
// with no-fill. Events are posted on the main looper.
package com.weltaria.api.banner;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.weltaria.api.utils.AdViewListener;
import com.weltaria.api.utils.FileUtil;

public class DbtBannerView extends FrameLayout {
    private final String placeId;
    private AdViewListener listener;
    private boolean showClose;

    public DbtBannerView(Context context, int apiId, String pid, String placeId, AdViewListener listener) {
        super(context);
        this.placeId = placeId;
        this.listener = listener;
    }

    /** Follows the screen's rotation; the stand-in's view fits either way. */
    public void setRotate(boolean rotate) {
    }

    public void showClose(boolean showClose) {
        this.showClose = showClose;
    }

    public void load() {
        FileUtil.post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(placeId)) {
                listener.onRecieveFailed(this, "no fill");
                return;
            }
            setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
            setBackgroundColor(Color.rgb(0, 121, 107));
            if (showClose) {
                TextView close = new TextView(getContext());
                close.setText("X");
                close.setTextColor(Color.WHITE);
                close.setOnClickListener(v -> {
                    if (getParent() != null) {
                        ((ViewGroup) getParent()).removeView(this);
                    }
                    if (listener != null) {
                        listener.onClosedAd(this);
                    }
                });
                addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END));
            }
            listener.onRecieveSuccess(this);
        }, 0);
    }

    public void onDestroy() {
        listener = null;
    }
}
