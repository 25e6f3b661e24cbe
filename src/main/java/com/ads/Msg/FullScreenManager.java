package com.ads.Msg;

import android.app.Activity;
import android.content.Context;

/**
 * The close button laid over a full-screen ad while it shows, so the user can always leave it:
 * a touch on it closes the ad through the adapter's listener. Built on FloatCloseButton.
 */
public class FullScreenManager {
    private static FullScreenManager instance;
    private Context context;

    public interface FullScreenCloseListener {
        void onTouchCloseAd();
    }

    public static synchronized FullScreenManager getInstance(Context context) {
        if (instance == null) {
            instance = new FullScreenManager();
        }
        // A null context keeps the last one. Each non-null one replaces it, so the button goes on
        // the latest activity passed in.
        if (context != null) {
            instance.context = context;
        }
        return instance;
    }

    public void addFullScreenView(FullScreenCloseListener listener) {
        // Without an Activity there is no window to lay the button on. No button shows, and the
        // listener is never called.
        if (!(context instanceof Activity)) {
            return;
        }
        FloatCloseButton.getInstance().attach((Activity) context)
                .setOnClickListener(v -> listener.onTouchCloseAd());
    }

    public void removeFullScreenView() {
        FloatCloseButton.getInstance().remove();
    }
}
