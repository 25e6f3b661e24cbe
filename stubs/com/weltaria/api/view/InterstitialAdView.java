// Stand-in for the house-ad SDK (an ad service): a full-screen interstitial. A load with a pid
// fills; an empty pid fails with no-fill. Showing reports displayed, then the ad closes: it leaves
// the screen and reports closed. Events are posted on the main looper.
package com.weltaria.api.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.weltaria.api.utils.AdViewListener;
import com.weltaria.api.utils.FileUtil;

public class InterstitialAdView extends FrameLayout {
    private final String pid;
    private AdViewListener listener;
    private boolean loaded;

    public InterstitialAdView(Context context, int apiId, String appId, String pid, AdViewListener listener) {
        super(context);
        this.pid = pid;
        this.listener = listener;
        setBackgroundColor(Color.rgb(38, 50, 56));
    }

    /** Follows the screen's rotation; the stand-in's view fits either way. */
    public void setRotate(boolean rotate) {
    }

    /** Where and how large the close button is; the stand-in's ad closes by itself. */
    public void setClsBtn(int position, int sizePx) {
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
            loaded = true;
            listener.onRecieveSuccess(this);
        }, 0);
    }

    public boolean isLoadAds() {
        return loaded;
    }

    public void show() {
        loaded = false;
        FileUtil.post(() -> {
            if (listener != null) {
                listener.onDisplayed(this);
            }
        }, 0);
        FileUtil.post(() -> {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            if (listener != null) {
                listener.onClosedAd(this);
            }
        }, 0);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
        listener = null;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
