/*
 * Starts a local server for the licence-number endpoint, then opens the licence page from the game
 * activity. The page's WebView must load a server URL that carries the encoded package. The served
 * page must show the number mapped to that package. A load error must hide the WebView without
 * loading anything new.
 */
package com.tallara.banhao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tallara.feedback.v2.FeedBackActNew;
import com.weltaria.game.MainGameAct;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import testsupport.AppRun;
import testsupport.LocalServer;
import testsupport.Views;

@RunWith(RobolectricTestRunner.class)
public class BanhaoPageTest {
    /**
     * Licence number the server returns for each package; any other package gets a fallback text.
     */
    private static final Map<String, String> NUMBERS = Map.of("com.weltaria.game", "新广出审[2026]0042号");
    private static LocalServer server;

    @BeforeClass
    public static void opsServer() throws Exception {
        server = LocalServer.serviceHost("/OpsServ/getBanhao.do", request -> {
            // Prefixing '?' makes Uri parse the raw query string; ENCODE_DATA is URL-safe Base64
            // of JSON.
            String data = Uri.parse("?" + request.query).getQueryParameter("ENCODE_DATA");
            // Takes the pkg value out of the decoded JSON with a regex. If pkg is absent,
            // replaceAll leaves the whole string, so the lookup gets the fallback.
            String pkg = new String(Base64.getUrlDecoder().decode(data), StandardCharsets.UTF_8).replaceAll(".*\"pkg\":\"([^\"]*)\".*", "$1");
            return LocalServer.Reply.text("<html><body>审批文号：" + NUMBERS.getOrDefault(pkg, "无") + "</body></html>");
        });
    }

    @AfterClass
    public static void stop() {
        server.close();
    }

    @Test
    public void gameOpensTheLicencePageWithTheServersNumber() throws Exception {
        Activity game = Robolectric.buildActivity(MainGameAct.class).setup().get();
        BanhaoHelper.showBanhao(game);
        // The activity started by showBanhao.
        Activity page = AppRun.next().get();
        assertTrue(page instanceof FeedBackActNew);

        WebView web = Views.all(page.findViewById(android.R.id.content), WebView.class).get(0);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "/OpsServ/getBanhao.do?ENCODE_DATA=") && url.endsWith("&scVer=4"));
        // Fetches the same URL directly, since the shadow WebView does not fetch or render pages.
        String shown = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(shown, shown.contains("审批文号：新广出审[2026]0042号"));

        // its offline address is the same one: a failure shows the retry view instead of loading it again
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", url);
        assertEquals(View.GONE, web.getVisibility());
        // The last loaded URL is unchanged, so the error did not lead to a second load.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }
}
