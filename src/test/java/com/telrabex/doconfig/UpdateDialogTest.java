/*
 * Serves an upgrade strategy built from the app's own request: the title names pkg, the version is
 * currentVersion plus .1, the info has two lines, and one show is allowed. The game activity
 * starts, and the strategy is fetched and saved. Bringing the game back to the front then shows
 * the update dialog with those values. Its update button starts a store VIEW intent for the
 * package and closes the dialog. A second return the same day shows nothing, and one
 * update_dialog_show event is recorded.
 */
package com.telrabex.doconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrabex.doconfig.utils.ConfigStore;
import com.weltaria.game.MainGameAct;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;

import stub.analytics.AnalyticsService;
import testsupport.AppRun;
import testsupport.LocalServer;
import testsupport.Views;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {
    private static LocalServer server;

    @BeforeClass
    public static void strategyServer() throws Exception {
        server = LocalServer.serviceHost("/RemoteConfig/appUpgrade/getStrategyInfo", request -> {
            // The body is form data: ENCODE_DATA is URL-encoded standard Base64 of a JSON object
            // holding pkg and currentVersion.
            String data = URLDecoder.decode(request.body.substring("ENCODE_DATA=".length()), "UTF-8");
            JSONObject params = new JSONObject(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8));
            JSONObject info = new JSONObject().put("configTitle", "New version for " + params.getString("pkg"))
                    .put("configInfo", "Faster levels\nNew map").put("configCode", params.getString("currentVersion") + ".1");
            // showCountLimit 1 allows a single show, which the end of the test relies on.
            JSONObject strategy = new JSONObject().put("isUpdate", true).put("strategyID", "s1").put("isConstraint", 1)
                    .put("showCountLimit", 1).put("info", info);
            String reply = new JSONObject().put("code", 0).put("data", strategy).toString();
            // The reply is AES/ECB encrypted, so no IV is passed.
            return LocalServer.Reply.aes("AES/ECB/PKCS5Padding", "YOUR_AES_KEY", null, reply);
        });
    }

    @AfterClass
    public static void stop() {
        server.close();
    }

    @Test
    public void servedStrategyShowsTheUpdateDialogOnceAndUpdateOpensTheStore() throws Exception {
        // the host's clock starts in 1970; set it to today, as a device's is, for the daily count
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis()));
        ActivityController<MainGameAct> game = Robolectric.buildActivity(MainGameAct.class).setup();
        // Waits until the strategy is saved, so the resume below has something to show.
        AppRun.waitFor(() -> ConfigStore.getSavedConfig(AppRun.app()) != null);

        // the game comes back to the front: the dialog shows the strategy
        game.pause().resume();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("New version for com.weltaria.game", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        // Worked value: currentVersion 1.0.0 plus the served .1, shown with a V prefix.
        assertEquals("V1.0.0.1", ((TextView) dialog.findViewById(R.id.tv_version_name)).getText().toString());
        RecyclerView lines = dialog.findViewById(R.id.tv_dialog_rv);
        // configInfo is split at its newline into two list rows.
        assertEquals(2, lines.getChildCount());
        assertEquals(Arrays.asList("Faster levels", "New map"), Arrays.asList(
                Views.all(lines, TextView.class).stream().map(v -> v.getText().toString()).toArray()));

        // "update" opens the store page of this app and closes the dialog
        dialog.findViewById(R.id.bt_right).performClick();
        Intent store = shadowOf(AppRun.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.weltaria.game", store.getDataString());
        assertFalse(dialog.isShowing());

        // one show a day: coming back again shows nothing
        game.pause().resume();
        // The real sleep gives background work time to finish before the looper is idled, so a
        // second dialog would have appeared by now.
        Thread.sleep(500);
        AppRun.idle(100);
        // The latest dialog is still the first one, so no new dialog was made.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertFalse(dialog.isShowing());
        // Counted by the type param across both resumes.
        assertEquals(1, AnalyticsService.getEvents().stream()
                .filter(e -> "update_dialog_show".equals(e.params.get("type"))).count());
    }
}
