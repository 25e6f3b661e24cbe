/*
 * Gives ad code one entry point that works whether or not AdsHelperRouteImp is in the build.
 * getInstance prefers that class's instance. This class's own methods serve only as fallbacks,
 * which log a message and return false or an empty string.
 */
package com.weltaria.route;

import android.content.Context;

import com.weltaria.common.utils.SYS;

public class AdsHelperRoute {
    private final static  String  TAG = "AdsHelperRoute";

    private static  AdsHelperRoute mAdsHelperRoute = null;
    /**
     * Any reflection failure lands in the catch: the class is absent, it has no static
     * getInstance, or it returns an object of another type. In each case the method falls back to
     * a plain AdsHelperRoute, which is kept for later calls.
     */
    public static AdsHelperRoute getInstance() {
        if(mAdsHelperRoute == null) {
            try {
                Class cl = Class.forName("com.weltaria.route.AdsHelperRouteImp");

                mAdsHelperRoute = (AdsHelperRoute) cl.getMethod("getInstance").invoke(null);
            }catch (Exception e) {
                mAdsHelperRoute = new AdsHelperRoute();
            }
        }
        return mAdsHelperRoute;
    }

    public boolean isControlInsterAndBidAds() {
        SYS.log(TAG,"Cant invoke isControlInsterAndBidAds(), class AdsHelperRouteImp not found.");
        return false;
    }

    public void setReportParams(Context context) {
        SYS.log(TAG, "Cant invoke DAUConstantSetReportParams(), class AdsHelperRouteImp not found.");
    }

	public String getReportParams(Context context){
        SYS.log(TAG, "Cant invoke DAUConstantGetReportParams(), class AdsHelperRouteImp not found.");
        return "";
	}

    public String getParam(int iAcId, int iIndex, String defValue){
        SYS.log(TAG, "Cant invoke getParam(), class AdsHelperRouteImp not found.");
        return "";
	}
}
