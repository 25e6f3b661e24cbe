// Stand-in for the Audience Network SDK (an ad service): initialization. Initializing succeeds,
// reported to the init listener posted on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {
    private static volatile boolean initialized;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }

    static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public static class InitResult {
        private final boolean success;
        private final String message;

        InitResult(boolean success, String message) {
            this.success = success;
            this.message = message;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }
    }

    public static class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener initListener) {
            this.listener = initListener;
            return this;
        }

        /**
         * Always succeeds here, setting the flag before the listener runs on the main looper,
         * whereas the real SDK can report a failed init through isSuccess.
         */
        public void initialize() {
            post(() -> {
                initialized = true;
                if (listener != null) {
                    listener.onInitialized(new InitResult(true, "initialized"));
                }
            });
        }
    }
}
