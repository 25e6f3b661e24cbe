/*
 * Runs the update-strategy request off the main thread. requestData hands the work to the app
 * type's pool executor. post resolves the host, encodes the parameters as a UTF-8 form, sends them
 * over HttpURLConnection and reads the body. Exactly one of onSuccess or onFailure is then posted
 * back to the main looper.
 */
package com.telrabex.doconfig.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.telrabex.doconfig.callback.DataRequester;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.net.HostResolver;
import com.weltaria.common.utils.ThreadPoolHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Posts the parameters as a form to the update-strategy server (its address through
 * HostResolver) off the main thread and answers on the main thread.
 */
public class NetClient implements DataRequester {

    @Override
    public void requestData(@NonNull String url, @NonNull Map<String, String> param, @NonNull ResultCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        ThreadPoolHelper.get(UserAppHelper.getAppType()).getExecutor().execute(() -> {
            try {
                // Any exception, whether from resolving the host, the network, a non-200 status or
                // a null parameter value, becomes onFailure with the exception's text.
                String result = post(HostResolver.resolve(url), param);
                main.post(() -> callback.onSuccess(result));
            } catch (Exception e) {
                main.post(() -> callback.onFailure("request failed: " + e));
            }
        });
    }

    private static String post(String url, Map<String, String> param) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : param.entrySet()) {
            // For example, entries a=1 and b="x y" give a=1&b=x+y, because URLEncoder turns a
            // space into "+".
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        // Enabling output makes HttpURLConnection send the request as a POST.
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Any other status, including other 2xx codes, is treated as a failure.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IllegalStateException("HTTP " + conn.getResponseCode());
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            in.transferTo(body);
        }
        // The body is decoded as UTF-8 whatever charset the response declares.
        return body.toString("UTF-8");
    }
}
