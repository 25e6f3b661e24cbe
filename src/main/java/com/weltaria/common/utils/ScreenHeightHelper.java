/*
 * Reports the notch's top safe inset in pixels once the window is laid out, or 0 when there is no
 * cutout or no insets yet; every caller shares one instance.
 */
package com.weltaria.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * The height of the screen's notch (display cutout), known once the window is laid out.
 */
public class ScreenHeightHelper {
    private static ScreenHeightHelper sInstance;

    /**
     * Synchronized so that racing first calls still create only one instance.
     */
    public static synchronized ScreenHeightHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ScreenHeightHelper();
        }
        return sInstance;
    }

    public void requestHeight(Activity activity, final ScreenHeightListener listener) {
        final View decor = activity.getWindow().getDecorView();
        // The posted block runs on the main thread after the decor view is attached, when root
        // insets can be read; null insets still give 0.
        decor.post(() -> {
            WindowInsets insets = decor.getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            listener.onComplete(cutout == null ? 0 : cutout.getSafeInsetTop());
        });
    }

    public void fetchHeight(Activity activity, NotchHeightCallback callback) {
        requestHeight(activity, callback::onComplete);
    }
}
