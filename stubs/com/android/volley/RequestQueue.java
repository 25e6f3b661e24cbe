// Stand-in for Volley (the HTTP library, which cannot be had): runs each request over
// HttpURLConnection on a background thread and hands the result to the main looper.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.TreeMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService network = Executors.newFixedThreadPool(4);
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<Request<?>> current = ConcurrentHashMap.newKeySet();

    public <T> Request<T> add(Request<T> request) {
        current.add(request);
        // This stub has no cache and no start(), unlike Volley: add hands each request straight to
        // this pool of four threads.
        network.execute(() -> {
            Response<T> response;
            try {
                response = request.parseNetworkResponse(fetch(request));
            } catch (VolleyError e) {
                response = Response.error(e);
            }
            Response<T> result = response;
            main.post(() -> {
                current.remove(request);
                if (request.isCanceled()) {
                    return;
                }
                if (result.isSuccess()) {
                    request.deliverResponse(result.result);
                } else {
                    request.deliverError(result.error);
                }
            });
        });
        return request;
    }

    public void cancelAll(Object tag) {
        for (Request<?> request : current) {
            // A null tag cancels nothing here, while Volley's cancelAll throws
            // IllegalArgumentException for it.
            if (tag != null && tag.equals(request.getTag())) {
                request.cancel();
            }
        }
    }

    /** Tries the request as its retry policy says: again after a network failure, with a longer timeout. */
    private static NetworkResponse fetch(Request<?> request) throws VolleyError {
        DefaultRetryPolicy policy = request.getRetryPolicy();
        for (int attempt = 0; ; attempt++) {
            try {
                return fetchOnce(request, policy.getTimeoutMs(attempt));
            } catch (IOException e) {
                if (attempt >= policy.getMaxNumRetries()) {
                    throw new VolleyError(e);
                }
            }
        }
    }

    private static NetworkResponse fetchOnce(Request<?> request, int timeoutMs) throws IOException, VolleyError {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            // This stub sends no request headers or body, even for POST, unlike Volley, which
            // sends the request's getHeaders and getBody.
            connection.setRequestMethod(request.getMethod() == Request.Method.POST ? "POST" : "GET");
            int status = connection.getResponseCode();
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                in.transferTo(body);
                in.close();
            }
            NetworkResponse response = new NetworkResponse(status, body.toByteArray(), headers);
            if (status < 200 || status > 299) {
                // Failures here are plain VolleyError, not Volley's subclasses such as ServerError
                // or TimeoutError.
                throw new VolleyError(response);
            }
            return response;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
