package com.jh.configmanager;

import android.content.Context;

import com.ads.mediation.AdsMediator;
import com.weltaria.common.UserApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testsupport.AppRun;

/**
 * The app's second start, offline: the ads read the ad-zone config that the first start saved,
 * not the asset.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SavedConfigNextStartTest.SecondStart.class)
public class SavedConfigNextStartTest {

    /** The app, started after a first launch that saved a served config. */
    public static class SecondStart extends UserApp {
        @Override
        public void onCreate() {
            // A launch count of 1 makes this start count as a later one, not the first.
            getSharedPreferences("dbt_app_state", Context.MODE_PRIVATE).edit().putInt("launch_count", 1).commit();
            // This is saved before super.onCreate() so the ads find it when they start. An empty
            // adzs list is enough, since only cfgVer is checked.
            DAUConfigFileManger.getInstance().modifyNetConfig(this,
                    "{\"appId\":\"10001\",\"cfgVer\":\"saved\",\"country\":\"OTHER\",\"adzs\":[]}");
            super.onCreate();
        }
    }

    @Test
    public void savedConfigIsReadAtTheNextStart() {
        // waitFor is used because the ads may read the config after onCreate returns.
        AppRun.waitFor(() -> "saved".equals(AdsMediator.getInstance().cfgVer));
    }
}
