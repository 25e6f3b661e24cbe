/*
 * Opens the feedback page from the game activity against a local feedback server. It checks the
 * page title, the query the WebView loads (device id, package, app version, channel) and the
 * server's echo of that query. It then drives the page's WebViewClient by hand. An error swaps the
 * WebView for a retry view, a retry click reloads the WebView, and a finished load shows it again
 * and hides the retry view.
 */
package com.tallara.feedback.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.weltaria.common.R;
import com.weltaria.common.utils.IdentityManager;
import com.weltaria.game.MainGameAct;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

import testsupport.AppRun;
import testsupport.LocalServer;
import testsupport.Views;

@RunWith(RobolectricTestRunner.class)
public class FeedbackPageTest {
    private static LocalServer server;

    @BeforeClass
    public static void feedbackServer() throws Exception {
        // Echoes the request's query in the page, so the test can check what the app sent.
        server = LocalServer.serviceHost("/FeedbackServer/feedback/new.do",
                request -> LocalServer.Reply.text("<html><body>feedback from " + request.query + "</body></html>"));
    }

    @AfterClass
    public static void stop() {
        server.close();
    }

    @Test
    public void feedbackPageLoadsTheDevicesUrlFromTheServerAndOffersRetryWhenItFails() throws Exception {
        Activity game = Robolectric.buildActivity(MainGameAct.class).setup().get();
        FeedbackHelper.showFeedback(game);
        Activity page = AppRun.next().get();
        assertTrue(page instanceof FeedBackActNew);
        View root = page.findViewById(android.R.id.content);
        assertTrue(texts(root).contains(page.getString(R.string.feedbacktitlenew)));

        WebView web = Views.all(root, WebView.class).get(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "/FeedbackServer/feedback/new.do?"));
        // deviceid must equal the id IdentityManager gives within the test.
        assertTrue(url, url.contains("deviceid=" + IdentityManager.getInstance().getId()));
        assertTrue(url, url.contains("pkgid=com.weltaria.game") && url.contains("appver=1.0.0") && url.contains("chnl=official"));
        String shown = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(shown, shown.contains("deviceid=" + IdentityManager.getInstance().getId()));

        // the page fails: the retry view takes its place; a retry that loads brings the page back
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "no host", url);
        assertEquals(View.GONE, web.getVisibility());
        TextView retry = Views.text(root, page.getString(R.string.try_again));
        assertTrue(retry.isShown());
        // Lets pending UI work run so the retry view is laid out; getGlobalVisibleRect then proves
        // it has an on-screen area.
        AppRun.idle(100);
        assertTrue(retry.getGlobalVisibleRect(new Rect()));
        retry.performClick();
        // Retry reloads the existing WebView instead of loading a new URL.
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // The shadow does not call the client itself, so the finished load is signalled by hand.
        client.onPageFinished(web, url);
        assertTrue(web.isShown());
        assertFalse(retry.isShown());
    }

    /**
     * Text of every TextView under root, used to find the page title.
     */
    static List<String> texts(View root) {
        return Views.all(root, TextView.class).stream().map(v -> v.getText().toString()).collect(Collectors.toList());
    }
}
