// Stand-in for the house-ad SDK (an ad service): a splash ad that fills the view it is put in. A
// load with a pid fills and the splash shows: it reports displayed and, after its display time,
// leaves the screen and reports closed; an empty pid fails with no-fill. Events are posted on the
// main looper.
package com.weltaria.api.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.weltaria.api.utils.AdViewListener;
import com.weltaria.api.utils.FileUtil;

public class SplashView extends FrameLayout {
    /** How long the splash stays on screen. */
    static final long DISPLAY_MS = 1000;
    private final String pid;
    private AdViewListener listener;

    public SplashView(Context context, int apiId, String appId, String pid, AdViewListener listener) {
        super(context);
        this.pid = pid;
        this.listener = listener;
        setBackgroundColor(Color.rgb(255, 160, 0));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Follows the screen's rotation; the stand-in's view fits either way. */
    public void setRotate(boolean rotate) {
    }

    public void load() {
        FileUtil.post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(pid)) {
                listener.onRecieveFailed(this, "no fill");
                return;
            }
            listener.onRecieveSuccess(this);
            FileUtil.post(() -> {
                if (listener != null) {
                    listener.onDisplayed(this);
                }
            }, 0);
            FileUtil.post(() -> {
                if (listener != null) {
                    AdViewListener closed = listener;
                    onDestroy();
                    closed.onClosedAd(this);
                }
            }, DISPLAY_MS);
        }, 0);
    }

    public void onDestroy() {
        listener = null;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
