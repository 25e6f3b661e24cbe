/*
 * Resolves one shared object for welcome-screen operations. getInstance reflectively calls
 * WelcomeActImp.getInstance and caches the result, or caches a plain WelcomeActRoute if any
 * exception occurs. Methods here only log and return false or 0, so callers get neutral answers
 * while the fallback is in use.
 */
package com.weltaria.route;

import android.content.Context;

import com.weltaria.common.utils.SYS;

public class WelcomeActRoute {

    private static final String TAG = "WelcomeActRoute";
    private static WelcomeActRoute mWelcomeActRoute = null;

    public static WelcomeActRoute getInstance() {
        if (mWelcomeActRoute == null) {
            try {
                // The static method is invoked with a null receiver. The returned WelcomeActImp
                // extends this class, so the cast below succeeds when the lookup works.
                Object object = Class.forName("com.weltaria.route.WelcomeActImp").getMethod("getInstance").invoke(null);
                mWelcomeActRoute = (WelcomeActRoute) object;
            } catch (Exception e) {
                mWelcomeActRoute = new WelcomeActRoute();
            }
        }
        return mWelcomeActRoute;
    }


    public void setIsInitReady(Context context, int isInitReady) {
        SYS.log(TAG, "Cant invoke setIsInitReady(), class WelcomeActRouteImp not found.");
    }

    public boolean checkContextIsWelcomeAct(Context context) {
        SYS.log(TAG, "Cant invoke checkContextIsWelcomeAct(), class WelcomeActRouteImp not found.");
        // The fallback reports false for every Context, including a real WelcomeAct.
        return false;
    }

    public int getShowMaxTime(Context context) {
        SYS.log(TAG, "Cant invoke getShowMaxTime(), class WelcomeActRouteImp not found.");
        return 0;
    }

    public int getTotalAniCounter(Context context) {
        SYS.log(TAG, "Cant invoke getTotalAniCounter(), class WelcomeActRouteImp not found.");
        return 0;
    }

    public void setShowMaxTime(Context context, int showMaxTime) {
        SYS.log(TAG, "Cant invoke setShowMaxTime(), class WelcomeActRouteImp not found.");
    }

    public void initSuccess(Context context) {
        SYS.log(TAG, "Cant invoke initSuccess(), class WelcomeActRouteImp not found.");
    }

}
