/*
 * Concrete WelcomeActRoute that WelcomeActRoute.getInstance loads by name, forwarding each call to
 * the WelcomeAct passed in as the Context. Every method except checkContextIsWelcomeAct casts that
 * Context to WelcomeAct. Callers should therefore pass a WelcomeAct or test with
 * checkContextIsWelcomeAct first, since other types raise ClassCastException.
 */
package com.weltaria.route;

import android.content.Context;

import com.weltaria.common.act.WelcomeAct;
import com.weltaria.common.utils.SYS;

public class WelcomeActImp extends WelcomeActRoute {
    private static final String TAG = "WelcomeActImp";
    private static WelcomeActImp mWelcomeActImp = null;

    /**
     * Public static no-argument factory. The reflective lookup in WelcomeActRoute calls it by this
     * exact name, so renaming it makes that lookup fall back to the base class.
     */
    public static WelcomeActImp getInstance() {
        if (mWelcomeActImp == null) {
            mWelcomeActImp = new WelcomeActImp();
        }
        return mWelcomeActImp;
    }

    @Override
    public void setIsInitReady(Context context, int bIsInitReady) {
        SYS.log(TAG, "setIsInitReady");
        ((WelcomeAct)context).bIsInitReady = bIsInitReady;
    }

    @Override
    public boolean checkContextIsWelcomeAct(Context context) {
        SYS.log(TAG, "checkContextIsWelcomeAct");
        return context instanceof WelcomeAct;
    }

    @Override
    public int getShowMaxTime(Context context) {
        SYS.log(TAG, "getShowMaxTime");
        return ((WelcomeAct)context).theHelper.getMaxShowTime();
    }

    @Override
    public int getTotalAniCounter(Context context) {
        SYS.log(TAG, "getTotalAniCounter");
        return ((WelcomeAct)context).theHelper.getTotalAnimCounter();
    }


    @Override
    public void setShowMaxTime(Context context, int showMaxTime) {
        SYS.log(TAG, "setShowMaxTime");
        ((WelcomeAct)context).theHelper.setMaxShowTime(showMaxTime);
    }

    @Override
    public void initSuccess(Context context) {
        SYS.log(TAG, "setShowMaxTime");
        ((WelcomeAct)context).initSuccess();
    }

}
