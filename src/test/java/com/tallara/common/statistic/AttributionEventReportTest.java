/*
 * Serves an encrypted attribution config from a local server and launches the app so statistics
 * fetch and store it. It then feeds events through StatisticUtils.onNewEvent and checks which key
 * events reach the analytics stub. The config holds three key events. level_master needs three
 * level_end events with level at least 5. first_win needs one win. full_score needs one score with
 * points equal to 100.
 */
package com.tallara.common.statistic;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.weltaria.common.utils.SharedPreferencesUtil;
import com.weltaria.common.utils.StatisticUtils;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import stub.analytics.AnalyticsService;
import testsupport.AppRun;
import testsupport.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AttributionEventReportTest {
    private static LocalServer server;

    @BeforeClass
    public static void attributionConfigServer() throws Exception {
        server = LocalServer.serviceHost("/DistributeConfigServ/buyConf/selectBuyConf", request -> {
            // the config version is the request's signature: a new request, a new count
            String sign = Uri.parse("?" + request.query).getQueryParameter("sign");
            // dt is the request's sign, so each fetch gives a distinct dt; the test waits on the
            // stored dt to know the config was saved.
            String config = "{\"ver\":1,\"dt\":\"" + sign + "\",\"data\":[{\"key_event\":\"level_master\",\"conditions\":{\"events\":["
                    + "{\"event_name\":\"level_end\",\"event_condition\":{\"type\":\"count\",\"value\":\"3\"},"
                    + "\"args\":[{\"name\":\"level\",\"comparator\":{\"type\":\"number\",\"operator\":\">=\",\"value\":\"5\"}}]}]}},"
                    + "{\"key_event\":\"first_win\",\"conditions\":{\"events\":[{\"event_name\":\"win\",\"event_condition\":{\"type\":\"count\",\"value\":\"1\"}}]}},"
                    + "{\"key_event\":\"full_score\",\"conditions\":{\"events\":[{\"event_name\":\"score\",\"event_condition\":{\"type\":\"count\",\"value\":\"1\"},"
                    + "\"args\":[{\"name\":\"points\",\"comparator\":{\"type\":\"number\",\"operator\":\"=\",\"value\":\"100\"}}]}]}}]}";
            // The config travels as a JSON string under paramValueMap's dbt_attribution_config,
            // beside code 0000.
            String reply = new JSONObject().put("code", "0000")
                    .put("paramValueMap", new JSONObject().put("dbt_attribution_config", config)).toString();
            // The whole reply is AES/CBC encrypted with a fixed key and IV, which the app must
            // decrypt.
            return LocalServer.Reply.aes("AES/CBC/PKCS5Padding", "AES_KEY_16_BYTES", "0000000000000000", reply);
        });
    }

    @AfterClass
    public static void stop() {
        server.close();
    }

    @Test
    public void servedConfigCountsEventsAndReportsTheKeyEventOnceItsConditionIsMet() {
        AppRun.grantPermissions();
        AppRun.launch();
        // statistics start in the welcome chain and fetch the config
        AppRun.waitFor(() -> !SharedPreferencesUtil.getInstance().getString("dbt_attribution_config_dt", "").isEmpty());

        level(7);
        level(2); // below the condition's level: not counted
        level(5);
        // Worked count: 7 and 5 meet level >= 5 and 2 does not, so two of the three required are
        // counted and nothing is reported yet.
        assertEquals(0, count("level_master"));
        level(9);
        // Level 9 is the third match: level_master is recorded once, both as its own event and as
        // an attribution_event carrying its name.
        assertEquals(1, count("level_master"));
        assertEquals("level_master", AnalyticsService.getEvents().stream()
                .filter(e -> e.name.equals("attribution_event")).findFirst().get().params.get("name"));
        level(9);
        // A fourth match adds nothing, so a key event is reported once.
        assertEquals(1, count("level_master"));

        // a condition without arguments counts every event; numbers compare by value, not scale
        StatisticUtils.onNewEvent("win", new HashMap<>());
        HashMap<String, Object> score = new HashMap<>();
        // A Double 100.0 must match the config's "100".
        score.put("points", 100.0);
        StatisticUtils.onNewEvent("score", score);
        assertEquals(1, count("first_win"));
        assertEquals(1, count("full_score"));
    }

    /**
     * Sends one level_end event with the level as an Integer.
     */
    private static void level(int level) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("level", level);
        StatisticUtils.onNewEvent("level_end", params);
    }

    /**
     * Counts every recorded event with this name, including ones from earlier in the test.
     */
    private static long count(String name) {
        return AnalyticsService.getEvents().stream().filter(e -> e.name.equals(name)).count();
    }
}
