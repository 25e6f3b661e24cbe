// Stand-in for the Pangle SDK (an ad service): init, which succeeds through its callback, and the
// ad manager. The SDK answers on the main looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {
    private static final TTAdManager adManager = new TTAdManager();

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        // Never calls fail here; the real init can report failure.
        post(callback::success);
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }

    static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
