/*
 * Checks the HTTP component's builders: a Request with a repeated header and a JSON POST body, and
 * an HttpConfig with one timeout and one interceptor. It also checks how newCall ties the request,
 * config and call together, and which URL strings HttpUrl.parse turns into null.
 */
package com.bytedance.sdk.component.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class RequestTest {

    @Test
    public void aRequestAndAConfigAreBuiltThroughTheirBuilders() {
        Request request = new Request.RequestBuilder()
                .url("https://host.test/report?x=1")
                .addHeader("Accept", "text/plain")
                .addHeader("Accept", "application/json")
                .post(RequestBody.of(MediaType.of("application/json"), "{\"a\":1}"))
                .build();
        assertEquals("https://host.test/report?x=1", request.url().toString());
        assertEquals("POST", request.method());
        assertEquals("{\"a\":1}", request.requestBody().content);
        assertEquals("application/json", request.requestBody().method.value());
        // Adding the same header name twice keeps both values in order instead of replacing the
        // first.
        assertEquals(Arrays.asList("text/plain", "application/json"), request.headers().get("Accept"));

        // An empty anonymous Interceptor is enough, since only the stored instance is compared.
        Interceptor interceptor = new Interceptor() {
        };
        HttpConfig config = new HttpConfig.ConfigBuilder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();
        assertEquals(3, config.connectTimeout);
        assertEquals(TimeUnit.SECONDS, config.connectTimeUnit);
        // readTimeout was never set, so 10000 is the builder's default.
        assertEquals(10000, config.readTimeout);
        assertEquals(Collections.singletonList(interceptor), config.interceptors);

        // newCall also sets request.config, so the request points back to the config that made the
        // call.
        Call call = config.newCall(request);
        assertSame(config, request.config);
        assertSame(request, call.request);
        assertSame(config, call.client.config);
    }

    @Test
    public void onlyHttpAndHttpsUrlsParse() {
        // A string that is no URL, and an ftp scheme, both give null rather than throwing.
        assertNull(HttpUrl.parse("not a url"));
        assertNull(HttpUrl.parse("ftp://host.test/file"));
        // A null url string still builds, leaving url() null.
        assertNull(new Request.RequestBuilder().url((String) null).build().url());
    }
}
