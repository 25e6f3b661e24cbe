// Stand-in for the AppLovin SDK (an ad service): the helpers the project calls, and an ad size.
package com.applovin.sdk;

import android.content.Context;
import android.text.TextUtils;

public class AppLovinSdkUtils {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isValidString(String value) {
        return !TextUtils.isEmpty(value);
    }

    /** A size in dp. */
    public static class Size {
        private final int width;
        private final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }
}
