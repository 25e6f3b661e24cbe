// Stand-in for the house-ad SDK (an ad service): the folder where it keeps the ads' files.
package com.weltaria.api.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class FileUtil {

    public static String getLocatDirPath() {
        return new File(Environment.getExternalStorageDirectory(), "weltaria_api").getPath();
    }

    /** The SDK answers on the main looper. */
    public static void post(Runnable event, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(event, delayMillis);
    }
}
