/*
 * Registers a privacy manager whose user refuses, launches the app's first screen and checks that
 * the screen is finishing, the process is marked killed and, even after five seconds, no next
 * activity was started.
 */
package com.weltaria.common.act;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.PrivacyV2Manager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class PrivacyRefusedTest {

    @Test
    public void refusedPrivacyFinishesTheWelcomeScreenAndExits() {
        // Must run before launch, so the welcome screen is created with the refusing manager
        // registered.
        DBTClient.registerManager(PrivacyV2Manager.class, RefusingPrivacyManager.class.getName());

        Activity act = AppRun.launch().get();

        assertTrue(act.isFinishing());
        // Robolectric only records the kill through ShadowProcess, so the test goes on running.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        AppRun.idle(5000);
        // Five more seconds of idling still start nothing, so the refusal ends the chain.
        assertNull(shadowOf(AppRun.app()).getNextStartedActivity());
    }
}
