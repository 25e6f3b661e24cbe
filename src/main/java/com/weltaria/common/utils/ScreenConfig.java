package com.weltaria.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * How the screen is laid out: offsetByStatusBar when the content is drawn under a visible status
 * bar (translucent status, or no layout limits), so what sits at the top must move below it.
 */
public class ScreenConfig {
    public final boolean offsetByStatusBar;

    private ScreenConfig(boolean offsetByStatusBar) {
        this.offsetByStatusBar = offsetByStatusBar;
    }

    public static ScreenConfig getInstance(Context context) {
        // A context that is not an Activity has no window to inspect, so it gets no offset.
        boolean under = false;
        if (context instanceof Activity) {
            int flags = ((Activity) context).getWindow().getAttributes().flags;
            // Full screen hides the status bar, so there is no offset even when the translucent or
            // no-limits flag is set.
            under = (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0
                    && (flags & (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)) != 0;
        }
        return new ScreenConfig(under);
    }
}
