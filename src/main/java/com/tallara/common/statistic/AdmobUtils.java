package com.tallara.common.statistic;

import com.google.android.gms.ads.MobileAds;
import com.weltaria.common.UserApp;

/**
 * Starts the AdMob SDK for the statistics that go through it.
 */
public class AdmobUtils {

    public static void initAdmob() {
        // Started with UserApp.curApp() and no completion listener.
        MobileAds.initialize(UserApp.curApp());
    }
}
