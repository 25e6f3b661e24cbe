package com.weltaria.common.managers;

import android.app.Application;
import android.text.TextUtils;

import com.weltaria.common.utils.SYS;

import stub.crash.CrashService;

/**
 * Starts crash reporting with the build's DSN; without one it stays off.
 */
public class SentryManagerImp implements SentryManager {

    @Override
    public void init(Application application, String dsn) {
        // Without a DSN it logs and returns, so CrashService is never started.
        if (TextUtils.isEmpty(dsn)) {
            SYS.d("DBT-SentryManager", "no SentryDsn, crash reporting stays off");
            return;
        }
        CrashService.init(application, dsn);
    }
}
