/*
 * Exercises the statistic preference wrappers against one shared-preferences file named
 * new_statistic. One test writes through each wrapper and reads back through a fresh wrapper on
 * the same file, so the values must live in the file rather than in the object. The other checks
 * each wrapper's default on an empty file, and that the empty super properties are written back as
 * {}.
 */
package com.weltaria.common.newstatistic.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticPrefsTest {

    /**
     * The wrappers take a Future of SharedPreferences, so the file is wrapped in an already
     * completed one; each call returns the same named file.
     */
    private static Future<SharedPreferences> prefsFile() {
        return CompletableFuture.completedFuture(RuntimeEnvironment.getApplication()
                .getSharedPreferences("new_statistic", Context.MODE_PRIVATE));
    }

    /**
     * Reading back through new instances, never the ones that wrote, checks that setValue reaches
     * the file.
     */
    @Test
    public void valuesSetAreReadBackThroughNewPrefsOnTheSameFile() throws Exception {
        new EnableFlagPref(prefsFile()).setValue(false);
        // The second constructor argument is the default: 15000 for the interval and 50 for the
        // bulk size, as the defaults test confirms.
        new FlushIntervalPref(prefsFile(), 15000).setValue(3000);
        new FlushBulkSizePref(prefsFile(), 50).setValue(7);
        new FirebaseTokenPref(prefsFile()).setValue("token-1");
        new InstallReferrerPref(prefsFile()).setValue("utm_source=test");
        new SuperPropertiesPref(prefsFile()).setValue(new JSONObject().put("channel", "demo"));

        // Each value read back is the one set, not the default.
        assertEquals(Boolean.FALSE, new EnableFlagPref(prefsFile()).getValue());
        assertEquals(Integer.valueOf(3000), new FlushIntervalPref(prefsFile(), 15000).getValue());
        assertEquals(Integer.valueOf(7), new FlushBulkSizePref(prefsFile(), 50).getValue());
        assertEquals("token-1", new FirebaseTokenPref(prefsFile()).getValue());
        assertEquals("utm_source=test", new InstallReferrerPref(prefsFile()).getValue());
        assertEquals("demo", new SuperPropertiesPref(prefsFile()).getValue().getString("channel"));
    }

    /**
     * Relies on the file starting empty, as Robolectric resets app data between tests.
     */
    @Test
    public void eachPrefHasItsDefaultWhenNothingWasSet() {
        // Unset, the flag reads true and the two ints read their constructor defaults.
        assertEquals(Boolean.TRUE, new EnableFlagPref(prefsFile()).getValue());
        assertEquals(Integer.valueOf(15000), new FlushIntervalPref(prefsFile(), 15000).getValue());
        assertEquals(Integer.valueOf(50), new FlushBulkSizePref(prefsFile(), 50).getValue());
        // The token and referrer have no default and read back null.
        assertNull(new FirebaseTokenPref(prefsFile()).getValue());
        assertNull(new InstallReferrerPref(prefsFile()).getValue());
        // Unlike the string prefs, the super properties read back as an empty JSON object rather
        // than null.
        JSONObject props = new SuperPropertiesPref(prefsFile()).getValue();
        assertEquals(0, props.length());
        // the empty super properties were written back to the file
        assertEquals("{}", RuntimeEnvironment.getApplication()
                .getSharedPreferences("new_statistic", Context.MODE_PRIVATE)
                .getString("superProperties", null));
    }
}
