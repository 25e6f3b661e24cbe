package com.tallara.common.statistic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;

import com.weltaria.common.utils.SharedPreferencesUtil;
import com.weltaria.common.utils.StatisticUtils;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import stub.analytics.AnalyticsService;
import testsupport.AppRun;
import testsupport.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AttributionEventReportTest {
    private static LocalServer server;

    @BeforeClass
    public static void attributionConfigServer() throws Exception {
        server = new LocalServer(request -> {
            if (!request.path.equals("/DistributeConfigServ/buyConf/selectBuyConf")) {
                return new LocalServer.Reply(404, new byte[0], "text/plain");
            }
            try {
                // the config version is the request's signature: a new request, a new count
                String sign = Uri.parse("?" + request.query).getQueryParameter("sign");
                String config = "{\"ver\":1,\"dt\":\"" + sign + "\",\"data\":[{\"key_event\":\"level_master\",\"conditions\":{\"events\":["
                        + "{\"event_name\":\"level_end\",\"event_condition\":{\"type\":\"count\",\"value\":\"3\"},"
                        + "\"args\":[{\"name\":\"level\",\"comparator\":{\"type\":\"number\",\"operator\":\">=\",\"value\":\"5\"}}]}]}}]}";
                String reply = new JSONObject().put("code", "0000")
                        .put("paramValueMap", new JSONObject().put("dbt_attribution_config", config)).toString();
                Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
                aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("AES_KEY_16_BYTES".getBytes(StandardCharsets.UTF_8), "AES"),
                        new IvParameterSpec("0000000000000000".getBytes(StandardCharsets.UTF_8)));
                return LocalServer.Reply.text(Base64.getEncoder().encodeToString(aes.doFinal(reply.getBytes(StandardCharsets.UTF_8))));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        System.setProperty("ServiceHost", server.url());
    }

    @AfterClass
    public static void stop() {
        server.close();
    }

    @Test
    public void servedConfigCountsEventsAndReportsTheKeyEventOnceItsConditionIsMet() {
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        AppRun.launch();
        // statistics start in the welcome chain and fetch the config
        AppRun.waitFor(() -> !SharedPreferencesUtil.getInstance().getString("dbt_attribution_config_dt", "").isEmpty());

        level(7);
        level(2); // below the condition's level: not counted
        level(5);
        assertEquals(0, count("level_master"));
        level(9);
        assertEquals(1, count("level_master"));
        assertEquals("level_master", AnalyticsService.getEvents().stream()
                .filter(e -> e.name.equals("attribution_event")).findFirst().get().params.get("name"));
        level(9);
        assertEquals(1, count("level_master"));
    }

    private static void level(int level) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("level", level);
        StatisticUtils.onNewEvent("level_end", params);
    }

    private static long count(String name) {
        return AnalyticsService.getEvents().stream().filter(e -> e.name.equals(name)).count();
    }
}
