package com.weltaria.common.net;

import android.text.TextUtils;

import com.weltaria.common.ConfigHelper;
import com.weltaria.common.utils.LogUtil;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends one ad report (its signed query) to the report server given by the setting ReportServer,
 * as a GET of that address with the query. The code's own host (stored encoded) and fixed address
 * are not used; without the setting no report leaves the app. Runs on the caller's thread.
 */
public class ReportSender {
    private static final String TAG = "ReportSender";

    /**
     * host, ip and port are not used; the server comes only from the setting.
     */
    public static void send(String query, String host, String ip, int port) {
        String server = ConfigHelper.getString("ReportServer", "");
        if (TextUtils.isEmpty(server)) {
            return;
        }
        HttpURLConnection connection = null;
        try {
            // The query is joined with "&" when the server address already has one, else with "?";
            // it is appended as given, not encoded here.
            connection = (HttpURLConnection) new URL(server + (server.contains("?") ? "&" : "?") + query).openConnection();
            // 10 s to connect plus 10 s to read, so a stuck server holds the caller for about 20
            // s.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Reading the status sends the request; the body is never read.
            int status = connection.getResponseCode();
            LogUtil.log(TAG, "report " + status);
        } catch (Exception e) {
            // Failures are only logged, and the report is not sent again.
            LogUtil.log(TAG, "report failed: " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
