// Stand-in for the InMobi SDK (an ad service): the SDK answers on the main looper.
package com.inmobi.ads;

import android.os.Handler;
import android.os.Looper;

final class SdkThread {
    static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
