/*
 * Application-start hook for this package; initApp only writes one debug log line and sets nothing
 * else up.
 */
package com.ads.adapters;

import android.app.Application;

import com.ads.Msg.AdDebugHelper;

public class AppInitAdapter extends DauAdsAppManager {

    private static String TAG = "DBTApiApp";

    @Override
    public void initApp(Application application) {
        AdDebugHelper.LogD(TAG + " initApp");
    }
}
