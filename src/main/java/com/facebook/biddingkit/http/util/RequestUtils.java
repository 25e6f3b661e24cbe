/*
 * One private send does every request. It opens the connection and sets the method and both
 * timeouts. It writes a JSON body when there is one and reads the answer only for a status below
 * 400. Any IO or runtime failure is logged and becomes null, so callers must check for null before
 * they read the status.
 */
package com.facebook.biddingkit.http.util;

import com.facebook.biddingkit.http.client.HttpResponse;
import com.facebook.biddingkit.logging.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The bidding kit's HTTP requests (the bidders', the notices' and the bidding server's), blocking,
 * over HttpURLConnection with the given timeout for connecting and for reading. An error status
 * comes back without its body; a request that does not get an answer gives null.
 */
public class RequestUtils {

    public static HttpResponse post(String url, int timeoutMs, String body) {
        return send("POST", url, timeoutMs, body);
    }

    public static HttpResponse get(String url, int timeoutMs) {
        return send("GET", url, timeoutMs, null);
    }

    private static HttpResponse send(String method, String url, int timeoutMs, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            // GET passes a null body, so only POST writes one; setDoOutput has to come before
            // getOutputStream.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            String answer = "";
            // For 400 and above the body stays "" and only the status tells the error; a 204 reads
            // an empty stream and also gives "".
            if (status < 400) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    in.transferTo(bytes);
                }
                // The body is decoded as UTF-8 whatever charset the server declares.
                answer = bytes.toString(StandardCharsets.UTF_8.name());
            }
            return new HttpResponse(status, answer, url);
        } catch (IOException | RuntimeException e) {
            Logger.error("RequestUtils", method + " " + url + " failed", e);
            return null;
        } finally {
            // The connection is still null when the URL could not be parsed or opened.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
