/*
 * Drives the app from a fresh start through the welcome activity, then checks what the statistics
 * and push stubs recorded. Statistics must be uninitialized before launch and set up on the
 * official channel afterwards. They must record start_act and an app_open with count 1 that is
 * first of life, both as its own event and as the older app event. The push stub must get the same
 * channel with in-app messaging on.
 */
package com.lorlatra.common.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.analytics.AnalyticsService;
import stub.push.PushService;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class StartupStatisticsTest {

    @Test
    public void welcomeChainStartsStatisticsAndRecordsAppOpenAndStartAct() {
        // the Application's run defers statistics until privacy is settled
        assertFalse(AnalyticsService.isInitialized());
        AppRun.grantPermissions();

        Activity welcome = AppRun.launch().get();
        // Lets queued work run for this span, so the welcome activity can finish and the delayed
        // app_open flush has happened before the checks.
        AppRun.idle(16000);

        assertTrue(welcome.isFinishing());
        assertTrue(AnalyticsService.isInitialized());
        assertEquals("official", AnalyticsService.getChannel());
        List<AnalyticsService.Event> events = AnalyticsService.getEvents();
        List<String> names = events.stream().map(e -> e.name).collect(Collectors.toList());
        assertTrue(names.toString(), names.contains("start_act"));
        // findFirst takes the earliest app_open; the count check below expects two in all.
        AnalyticsService.Event appOpen = events.stream().filter(e -> e.name.equals("app_open")).findFirst().get();
        assertEquals(1, appOpen.params.get("count"));
        assertEquals(true, appOpen.params.get("life_first"));
        AnalyticsService.Event old = events.stream().filter(e -> e.name.equals("app")).findFirst().get();
        assertEquals("app_open_life_first_day_first", old.params.get("value"));
        // the new pipeline flushes its app_open after the flush interval
        assertEquals(2, names.stream().filter("app_open"::equals).count());
        // Push must be set up on the same channel as statistics.
        assertEquals("official", PushService.getChannel());
        assertTrue(PushService.isInAppMessaging());
    }
}
