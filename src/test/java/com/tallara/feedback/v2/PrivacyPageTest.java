/*
 * Runs a local online-config server that fails the first /params request and holds the next one
 * until the test releases it. OnlineConfigUrl points the app at this server. The test opens the
 * privacy policy page while no parameters are present and checks that it shows the retry view and
 * no WebView. It then makes retry ask for the parameters again, releases the reply, and checks
 * that a WebView loads the configured privacy address.
 */
package com.tallara.feedback.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.weltaria.common.R;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.common.managers.PrivacyV2Manager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import testsupport.AppRun;
import testsupport.LocalServer;
import testsupport.Views;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPageTest {
    /**
     * Holds the second /params reply until the test counts down; stop also releases it.
     */
    private static final CountDownLatch paramsSent = new CountDownLatch(1);
    /**
     * Counts only /params requests: the short-circuit || answers other paths before incrementing.
     */
    private static final AtomicInteger paramsAsked = new AtomicInteger();
    private static LocalServer server;

    @BeforeClass
    public static void slowOnlineConfigServer() throws Exception {
        server = new LocalServer(request -> {
            // the app's first request (at its start) finds the server down; a later one waits
            if (!request.path.equals("/params") || paramsAsked.incrementAndGet() == 1) {
                // 503 with an empty body, for any other path and for the first /params request.
                return new LocalServer.Reply(503, new byte[0], "text/plain");
            }
            try {
                paramsSent.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return LocalServer.Reply.text("{\"PrivacyPolicyUrl\":\"" + server.url() + "/privacy.html\"}");
        });
        // Set in class setup so the app's start-up request goes to this server's /params.
        System.setProperty("OnlineConfigUrl", server.url() + "/params");
    }

    @AfterClass
    public static void stop() {
        // Releases any held request before the server closes.
        paramsSent.countDown();
        server.close();
    }

    @Test
    public void privacyPageShowsTheConfiguredAddressOnceTheOnlineParametersArrive() {
        // Waits for the start-up request, which got 503, so the app has no parameters when the
        // page opens.
        AppRun.waitFor(() -> paramsAsked.get() == 1);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DBTClient.getManager(PrivacyV2Manager.class).gotoPrivacyPolicyStatic(host);
        Activity page = AppRun.next().get();
        View root = page.findViewById(android.R.id.content);
        // no parameters yet: the retry view shows while the page waits for them
        TextView retry = Views.text(root, page.getString(R.string.try_again));
        assertTrue(retry.isShown());
        assertTrue(Views.all(root, WebView.class).isEmpty());

        // once the page has stopped waiting, the user asks again: the parameters are requested
        // anew and arrive while the page waits again
        AppRun.waitFor(() -> {
            retry.performClick();
            return paramsAsked.get() == 2;
        });
        // Only now does the second request get its reply, while the page is waiting for it.
        paramsSent.countDown();
        AppRun.waitFor(() -> !Views.all(root, WebView.class).isEmpty());
        WebView web = Views.all(root, WebView.class).get(0);
        assertEquals(server.url() + "/privacy.html", shadowOf(web).getLastLoadedUrl());
        // Fired by hand; this callback is what hides the retry view.
        shadowOf(web).getWebViewClient().onPageFinished(web, server.url() + "/privacy.html");
        assertFalse(retry.isShown());
        assertTrue(web.isShown());
    }
}
