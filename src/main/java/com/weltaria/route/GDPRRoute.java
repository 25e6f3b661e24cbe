/*
 * Answers consent and launcher-flag queries through GDPRRouteImp when getInstance can load that
 * class by reflection, and falls back to this class otherwise. Each fallback method only logs and
 * returns a default: 0 for ints and false for booleans, and saveLauncherActShowFlag stores
 * nothing.
 */
package com.weltaria.route;

import android.content.Context;

import com.weltaria.common.utils.SYS;

/**
 * 欧洲隐私权规定
 */
public class GDPRRoute {

    private final static String TAG = "GDPRRoute";

    private static GDPRRoute mGDPRRoute = null;

    /**
     * Loads GDPRRouteImp and calls its static getInstance. Any exception, including a failed cast,
     * leaves a plain GDPRRoute instead, which is kept for later calls.
     */
    public static GDPRRoute getInstance() {
        if (mGDPRRoute == null) {
            try {
                Class cl = Class.forName("com.weltaria.route.GDPRRouteImp");

                mGDPRRoute = (GDPRRoute) cl.getMethod("getInstance").invoke(null);
            } catch (Exception e) {
                mGDPRRoute = new GDPRRoute();
            }
        }
        return mGDPRRoute;
    }

    public void saveLauncherActShowFlag(Context context) {
        SYS.log(TAG, "Cant invoke saveLauncherActShowFlag(), class GDPRRouteImp not found.");
    }

    public int getLauncherActShowFlag(Context context) {
        SYS.log(TAG, "Cant invoke getLauncherActShowFlag(), class GDPRRouteImp not found.");
        return 0;
    }

    public boolean getCanLauncherActShowFlag(Context context) {
        SYS.log(TAG, "Cant invoke getCanLauncherActShowFlag(), class GDPRRouteImp not found.");
        return false;
    }

    @Deprecated
    public boolean needInitSDK(Context context) {
        SYS.log(TAG, "Cant invoke needInitSDK(), class GDPRRouteImp not found.");
        return false;
    }

    public int getGDPRConsentStatus(Context context) {
        SYS.log(TAG, "Cant invoke getGDPRConsentStatus(), class GDPRRouteImp not found.");
        return 0;
    }

    public boolean isRequestLocationInEeaOrUnknown(Context context) {
        SYS.log(TAG, "Cant invoke isRequestLocationInEeaOrUnknown(), class GDPRRouteImp not found.");
        return false;
    }

    public boolean isAllowShowPersonalAds(Context context) {
        SYS.log(TAG, "Cant invoke isAllowShowPersonalAds(), class GDPRRouteImp not found.");
        return false;
    }

    /**
     * 是否需要请求GDPR个人信息
     */
    public boolean needRequestGDPRInfo(Context context) {
        // The fallback answers false, so callers do not request consent data when the
        // implementation class is absent.
        SYS.log(TAG, "Cant invoke needRequestGDPRInfo(), class GDPRRouteImp not found.");
        return false;
    }
}
