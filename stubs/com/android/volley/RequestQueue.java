// Stand-in for Volley (not reachable from Maven Central): fetches each added request over
// HttpURLConnection on a background thread and answers on the main looper.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService network = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "volley-network");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public <T> Request<T> add(final Request<T> request) {
        network.execute(() -> {
            try {
                T result = request.parseNetworkResponse(fetch(request), "UTF-8");
                mainHandler.post(() -> request.deliverResponse(result));
            } catch (Exception e) {
                VolleyError error = e instanceof VolleyError ? (VolleyError) e : new VolleyError(e);
                mainHandler.post(() -> request.deliverError(error));
            }
        });
        return request;
    }

    private static byte[] fetch(Request<?> request) throws IOException, VolleyError {
        DefaultRetryPolicy policy = request.getRetryPolicy();
        IOException last = null;
        for (int attempt = 0; attempt <= policy.getMaxNumRetries(); attempt++) {
            HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            conn.setConnectTimeout(policy.getTimeoutMs(attempt));
            conn.setReadTimeout(policy.getTimeoutMs(attempt));
            try {
                int status = conn.getResponseCode();
                if (status >= 400) {
                    throw new VolleyError("HTTP " + status + " for " + request.getUrl());
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    in.transferTo(out);
                }
                return out.toByteArray();
            } catch (IOException e) {
                last = e;
            } finally {
                conn.disconnect();
            }
        }
        throw last;
    }
}
