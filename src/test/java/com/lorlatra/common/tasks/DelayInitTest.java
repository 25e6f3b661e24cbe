/*
 * Checks that, with the DelayInit property set, the crash service has no DSN before the app runs,
 * and has the configured one after permissions are granted and the app is launched.
 */
package com.lorlatra.common.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.crash.CrashService;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class DelayInitTest {

    /**
     * Runs once before any test method, so both properties are set before the app reads them.
     */
    @BeforeClass
    public static void delayInitBuild() {
        System.setProperty("DelayInit", "true");
        System.setProperty("SentryDsn", "https://key@crash.example/1");
    }

    @Test
    public void withDelayInitCrashReportingStartsOnlyOnTheSecondRun() {
        assertNull(CrashService.getDsn());
        AppRun.grantPermissions();

        AppRun.launch();

        // The expected DSN is the value set in SentryDsn above.
        assertEquals("https://key@crash.example/1", CrashService.getDsn());
    }
}
