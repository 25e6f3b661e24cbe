/*
 * Sends caught exceptions to CrashReportRouteImp when that class can be loaded by reflection.
 * Otherwise this base class stands in, and postCatchedException only logs that no implementation
 * was found.
 */
package com.weltaria.route;

import com.weltaria.common.utils.SYS;

public class CrashReportRoute {
    private final static  String  TAG = "CrashReportRoute";

    private static  CrashReportRoute mCrashReportRoute = null;
    public static CrashReportRoute getInstance() {
        if(mCrashReportRoute == null) {
            try {
                Class cl = Class.forName("com.weltaria.route.CrashReportRouteImp");

                mCrashReportRoute = (CrashReportRoute) cl.getMethod("getInstance").invoke(null);
            }catch (Exception e) {
                mCrashReportRoute = new CrashReportRoute();
            }
        }
        return mCrashReportRoute;
    }

    /**
     * Fallback: the throwable is not passed on anywhere.
     */
    public void postCatchedException(Throwable t) {
        SYS.log(TAG, "Cant invoke postCatchedException(), class CrashReportRouteImp not found.");
    }
}
